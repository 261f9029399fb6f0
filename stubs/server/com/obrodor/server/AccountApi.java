/*
 * Registers one handler per path in the shared route map; each handler takes a Call and answers
 * with JSON, or with null when only state changes. Handlers change the Store's account, company
 * and mission objects in place, so later calls see the changes. Failures are thrown as Call
 * refusals with an err_no: BAD_LOGIN and WRONG_PASSWORD here, and the shared codes from Call.
 * login matches the email without regard to case and keeps the new session in Call.newSession.
 * Missions move from N to Y through Call.progress, and receiveGift pays only Y missions, marking
 * them G. dayOnce instead pays the open sign-in mission (mark "0") straight from N to G. index,
 * unread and todayTask derive their counts from shared rows, where "this week" is within 7 × 86400
 * of Store.now() and "today" is the 86400 span from Store.today().
 */
package com.obrodor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import static com.obrodor.server.Call.INVALID;
import static com.obrodor.server.Call.NOT_FOUND;
import static com.obrodor.server.Call.refuse;
import static com.obrodor.server.Store.array;
import static com.obrodor.server.Store.i;
import static com.obrodor.server.Store.l;
import static com.obrodor.server.Store.list;
import static com.obrodor.server.Store.obj;
import static com.obrodor.server.Store.s;

/**
 * Stand-in server paths: session, device, config, home page, account and settings, unread counts,
 * today's missions and gift cards, enterprise tags.
 */
final class AccountApi {

    static final int BAD_LOGIN = 150002;
    static final int WRONG_PASSWORD = 150029;

    static void routes(Map<String, StubServer.Handler> r) {
        r.put("/app/login", AccountApi::login);
        r.put("/app/logout", c -> {
            c.store.sessions.remove(c.sessionId);
            return null;
        });
        r.put("/app/saveDevice", c -> {
            c.account.addProperty("device_token", c.need("token"));
            return null;
        });
        r.put("/app/version", c -> c.store.db.get("version"));
        r.put("/app/get_app_config", c -> c.store.db.get("app_config"));
        r.put("/app/index", AccountApi::index);
        r.put("/app/day_once", AccountApi::dayOnce);
        r.put("/app/getAccountInfo", AccountApi::accountInfo);
        r.put("/app/saveAccountInfo", AccountApi::saveAccountInfo);
        r.put("/app/saveDeviceSettings", AccountApi::saveDeviceSettings);
        r.put("/app/get_unread_msg", AccountApi::unread);
        r.put("/app/getTodayTask", AccountApi::todayTask);
        r.put("/app/get_gift_status", AccountApi::giftStatus);
        r.put("/app/receiveGift", AccountApi::receiveGift);
        r.put("/app/setCompanyBiTag", AccountApi::setCompanyBiTag);
    }

    static JsonElement login(Call c) {
        String email = c.need("email");
        String password = c.need("password");
        JsonObject account = c.store.rows("accounts").filter(a -> s(a, "email").equalsIgnoreCase(email)).findFirst().orElse(null);
        if (account == null || !password.equals(s(account, "password"))) {
            throw refuse(BAD_LOGIN, "邮箱或密码错误");
        }
        if (!c.opt("token").isEmpty()) {
            account.addProperty("device_token", c.opt("token"));
        }
        c.newSession = c.store.openSession(account);
        return obj("uid", s(account, "uid"));
    }

    static JsonElement index(Call c) {
        long weekAgo = Store.now() - 7 * 86400;
        List<JsonObject> archive = list(c.visibleResumes().filter(r -> c.archived(s(r, "id"))));
        JsonArray archives = array(Store.strings(c.company.getAsJsonArray("map_companies")).stream().map(id -> obj("id", id,
                "corporation_name", s(c.store.find("map_companies", "id", id), "name"),
                "updateTotal", c.visibleResumes().filter(r -> id.equals(s(r, "map")) && l(r, "updated") >= weekAgo).count())));
        JsonArray recommend = array(c.visibleResumes().sorted(ResumeApi.NEWEST).map(r -> {
            JsonObject p = c.positions().filter(x -> s(x, "function").equals(s(r, "function"))).findFirst().orElse(null);
            if (p == null) {
                return null;
            }
            JsonObject card = c.card(r);
            card.add("workinfo", Call.workinfoOf(Store.first(r, "work")));
            card.addProperty("position_id", s(p, "id"));
            return card;
        }).filter(x -> x != null).limit(10));
        JsonObject groups = c.company.getAsJsonObject("relation_groups");
        long weekGood = archive.stream().filter(r -> l(r, "updated") >= weekAgo && i(r, "good") == 1).count();
        return obj("banner", c.store.db.get("banners"),
                "archives", obj("is_open", i(c.company.getAsJsonObject("info"), "talentmap_isopen"), "data", archives),
                "recommend", recommend,
                "interpolate", obj("invite_url", "http://m.recruit.example/referral/invite?company=" + c.companyId(), "is_open", c.positions().anyMatch(p -> i(p, "is_interpolate") == 1) ? 1 : 0,
                        "company", groupSummary(c, groups.getAsJsonArray("company_group"), "companycount", "companynames"),
                        "school", groupSummary(c, groups.getAsJsonArray("school_group"), "schoolcount", "schoolnames")),
                "archiveOverview", obj("total", archive.size(), "updateTotal", archive.stream().filter(r -> l(r, "updated") >= weekAgo).count(),
                        "highQualityTotal", archive.stream().filter(r -> i(r, "good") == 1).count(), "updateHighQualityTotal", weekGood));
    }

    private static JsonObject groupSummary(Call c, JsonArray groups, String countKey, String namesKey) {
        List<JsonObject> list = list(Store.rows(groups));
        long all = c.visibleResumes().filter(r -> list.stream().anyMatch(g -> ReferralApi.inGroup(r, g))).count();
        return obj("allcount", all, countKey, list.size(), namesKey, list.stream().map(g -> s(g, "name")).collect(Collectors.joining("、")));
    }

    /** The daily sign-in: the first call of the day completes the sign-in mission and pays its reward. */
    static JsonElement dayOnce(Call c) {
        JsonObject m = c.mine("missions").filter(x -> "0".equals(s(x, "mark")) && "N".equals(s(x, "status"))).findFirst().orElse(null);
        if (m == null) {
            return obj("gift_id", 0, "reward_desc", "");
        }
        m.addProperty("status", "G");
        m.addProperty("done", i(m, "time_set"));
        c.company.addProperty("balance", c.balance() + i(m, "money"));
        return obj("gift_id", i(m, "receive_id"), "reward_desc", "每日登录奖励" + s(m, "money") + "元已到账");
    }

    static JsonElement accountInfo(Call c) {
        JsonObject info = c.company.getAsJsonObject("info").deepCopy();
        c.account.getAsJsonObject("profile").entrySet().forEach(e -> info.add(e.getKey(), e.getValue()));
        info.addProperty("uid", i(c.account, "uid"));
        info.addProperty("email", s(c.account, "email"));
        info.addProperty("corporation_id", c.companyId());
        info.addProperty("balance", String.valueOf(c.balance()));
        info.addProperty("totalMoney", s(c.company, "totalMoney"));
        info.addProperty("coupon", String.valueOf(c.coupons()));
        info.addProperty("resumeBuyedNums", c.store.rows("purchases").filter(p -> c.companyId().equals(s(p, "company"))).count());
        return obj("accountInfo", info, "allCompanyInfo", c.company.get("allCompanyInfo"), "messageSettings", c.account.get("messageSettings"));
    }

    static JsonElement saveAccountInfo(Call c) {
        String password = c.opt("password");
        if (!password.isEmpty()) {
            if (!c.opt("oldPassword").equals(s(c.account, "password"))) {
                throw refuse(WRONG_PASSWORD, "原密码错误");
            }
            c.account.addProperty("password", password);
        }
        JsonObject profile = c.account.getAsJsonObject("profile");
        for (String key : new String[]{"contactName", "contactGender", "contactEmail"}) {
            if (!c.opt(key).isEmpty()) {
                profile.addProperty(key, c.opt(key));
            }
        }
        return null;
    }

    static JsonElement saveDeviceSettings(Call c) {
        JsonObject settings = c.account.getAsJsonObject("messageSettings");
        for (String key : list(settings.keySet().stream())) {
            if (c.params.containsKey(key)) {
                settings.addProperty(key, c.num(key, 0) == 0 ? 0 : 1);
            }
        }
        return null;
    }

    static JsonElement unread(Call c) {
        List<JsonObject> invitations = list(c.mine("invitations"));
        long dayStart = Store.today();
        long today = c.mine("interviews").flatMap(v -> Store.rows(v.getAsJsonArray("rounds")))
                .filter(rd -> i(rd, "is_cancel") == 0 && l(rd, "interviewed") >= dayStart && l(rd, "interviewed") < dayStart + 86400).count();
        List<JsonObject> referrals = list(c.mine("referrals"));
        return obj("review_count", c.mine("reviews").filter(v -> i(v, "status") > 0 && "0".equals(s(v, "is_read"))).count(),
                "interview_count", InterviewApi.feedbackRows(c).filter(f -> "0".equals(s(f, "is_read"))).count(),
                "day_interview_count", today, "deal_count", ResumeApi.applications(c, "pending").count(),
                "interpolate_all_count", referrals.size(), "interpolate_count", referrals.stream().filter(v -> i(v, "status") == 0).count(),
                "interpolate_touch_count", referrals.stream().filter(v -> i(v, "status") == 1).count(),
                "e_total", invitations.size(), "e_receive_count", invitations.stream().filter(v -> !"1".equals(s(v, "status"))).count(),
                "e_feedback_count", invitations.stream().filter(v -> v.get("feedback").isJsonObject()).count(),
                "e_touch_count", invitations.stream().filter(v -> "10".equals(s(v, "status"))).count(),
                "e_further_count", invitations.stream().filter(v -> c.mine("interviews").anyMatch(iv -> s(iv, "resume").equals(s(v, "resume")))).count());
    }

    static JsonElement todayTask(Call c) {
        long dayStart = Store.today();
        JsonArray interviews = array(c.mine("interviews").flatMap(v -> Store.rows(v.getAsJsonArray("rounds"))
                .filter(rd -> i(rd, "is_cancel") == 0 && l(rd, "interviewed") >= dayStart && l(rd, "interviewed") < dayStart + 86400)
                .map(rd -> {
                    JsonObject p = c.store.find("positions", "id", s(v, "position"));
                    return obj("department_name", s(p, "architecture_name"), "interviewed", l(rd, "interviewed"), "link", "",
                            "position_id", s(p, "id"), "position_name", s(p, "name"), "process_name", s(rd, "name"), "recruit_id", s(v, "id"),
                            "resume_id", s(v, "resume"), "resume_name", s(c.store.find("resumes", "id", s(v, "resume")), "name"),
                            "status", Integer.parseInt(InterviewApi.roundStatus(rd)));
                })));
        return obj("data", obj("todayinterviewlist", interviews, "couponlist", array(c.mine("missions").map(AccountApi::coupon))));
    }

    static JsonObject coupon(JsonObject mission) {
        return Store.without(mission, "company", "done");
    }

    /** The company's gift cards, one array per card type. */
    static JsonElement giftStatus(Call c) {
        Map<Integer, JsonArray> byType = new TreeMap<>();
        Store.rows(c.company.getAsJsonArray("gift_cards")).forEach(g -> byType.computeIfAbsent(i(g, "type"), t -> new JsonArray())
                .add(obj("gift_id", i(g, "gift_id"), "id", i(g, "id"), "status", i(g, "count") > 0 ? 1 : 0, "count", i(g, "count"),
                        "type", i(g, "type"), "desc", s(g, "desc"), "add", "")));
        return array(list(byType.values().stream()));
    }

    static JsonElement receiveGift(Call c) {
        String id = c.need("gift_id");
        JsonObject m = c.mine("missions").filter(x -> id.equals(s(x, "receive_id"))).findFirst().orElse(null);
        if (m == null) {
            throw refuse(NOT_FOUND, "奖励不存在：" + id);
        }
        if (!"Y".equals(s(m, "status"))) {
            throw refuse(INVALID, "G".equals(s(m, "status")) ? "奖励已领取" : "任务还未完成");
        }
        m.addProperty("status", "G");
        c.company.addProperty("balance", c.balance() + i(m, "money"));
        JsonArray gifts = new JsonArray();
        gifts.add(coupon(m));
        return obj("giftList", gifts);
    }

    static JsonElement setCompanyBiTag(Call c) {
        String id = c.need("id");
        JsonObject tag = Store.rows(c.company.getAsJsonObject("allCompanyInfo").getAsJsonArray("companyPicInfo"))
                .flatMap(group -> Store.rows(group.getAsJsonArray("data"))).filter(t -> id.equals(s(t, "id"))).findFirst().orElse(null);
        if (tag == null) {
            throw refuse(NOT_FOUND, "标签不存在：" + id);
        }
        tag.addProperty("selected", "1".equals(c.opt("selected")) ? 1 : 0);
        return null;
    }
}
