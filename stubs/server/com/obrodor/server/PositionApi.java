package com.obrodor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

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
 * Stand-in server paths: the company's positions, the job-board channels bound to it and the posts
 * fetched from them, and the invitations ("约TA") sent to candidates for a position.
 */
final class PositionApi {

    static void routes(Map<String, StubServer.Handler> r) {
        r.put("/app/issuePositionList", c -> c.page(list(c.positions().sorted(Comparator.comparingInt((JsonObject p) -> i(p, "is_urgent"))
                .thenComparingLong(p -> l(p, "refreshed")).reversed()).map(Call::positionView)), 20));
        r.put("/app/positionDetail", PositionApi::detail);
        r.put("/app/publishposition", PositionApi::publish);
        r.put("/app/setUrgentPosition", PositionApi::setUrgent);
        r.put("/app/refreshPosition", PositionApi::refresh);
        r.put("/app/boundlist", c -> array(sources(c).map(src -> channel(c, src))));
        r.put("/app/bound", PositionApi::bind);
        r.put("/app/do_sync_position", PositionApi::sync);
        r.put("/app/syncpositionlist", PositionApi::fetchedPosts);
        r.put("/app/doPosition", PositionApi::importPosts);
        r.put("/app/getPositionInfo", c -> {
            JsonObject p = c.position(c.need("id"));
            return obj("id", s(p, "id"), "name", s(p, "name"), "salary_begin", i(p, "salary_begin"), "salary_end", i(p, "salary_end"),
                    "corporation_id", c.companyId(), "user_id", s(p, "user_id"), "address", s(p, "address"), "email_content", s(p, "email_content"),
                    "is_short", s(p, "is_short"));
        });
        r.put("/app/savePurposeInvite", PositionApi::invite);
        r.put("/app/getPurposeInviteRecordList", PositionApi::invitations);
        r.put("/app/getYueTaPositionList", c -> c.page(list(c.positions()
                .filter(p -> c.mine("invitations").anyMatch(v -> s(p, "id").equals(s(v, "position")))).map(Call::filterItem)), 10));
    }

    static JsonElement detail(Call c) {
        JsonObject p = c.position(c.need("positionId"));
        JsonObject info = c.company.getAsJsonObject("info");
        JsonObject detail = Call.positionView(p);
        JsonObject more = obj("user_id", i(p, "user_id"), "corporation_id", i(c.company, "id"), "corporation_name", s(info, "name"),
                "corporation_logo", s(info, "logo"), "pre_corporation_name", s(info, "pre_corporation_name"),
                "corporation_url", s(c.company.getAsJsonObject("allCompanyInfo"), "url"), "share_url", "http://m.recruit.example/job/" + s(p, "id"),
                "degree_id", i(p, "degree_id"), "requirement", s(p, "requirement"), "address", s(p, "address"), "map", p.get("map"),
                "is_source", p.getAsJsonArray("map").size() > 0 ? "1" : "0", "status", i(p, "status"), "is_deleted", "0", "is_show", "1",
                "created_at", s(p, "created"), "updated_at", s(p, "refreshed"));
        more.entrySet().forEach(e -> detail.add(e.getKey(), e.getValue()));
        return detail;
    }

    private static void checkRoom(Call c, int adding) {
        if (c.positions().count() + adding > i(c.company, "position_max")) {
            throw refuse(INVALID, "在招职位已达上限（" + s(c.company, "position_max") + "个）");
        }
    }

    private static JsonObject newPosition(Call c, String name, JsonArray cities, String department, JsonArray map) {
        long now = Store.now();
        JsonObject p = obj("id", c.store.nextId(), "company", c.companyId(), "user_id", c.account.get("uid"), "name", name,
                "salary_begin", 0, "salary_end", 0, "experience_begin", 0, "experience_end", 0, "degree_id", 0, "degree_name", "不限",
                "is_urgent", 0, "is_short", "0", "is_interpolate", 0, "function", "", "architecture_name", department,
                "description", "", "requirement", "", "address", s(c.company.getAsJsonObject("info"), "address"), "cities", cities, "map", map,
                "email_content", "", "created", now, "refreshed", now, "status", 1, "referral", obj("gift", "", "integral", 0, "type", 0));
        c.store.table("positions").add(p);
        return p;
    }

    /** Publishes a short position: name, experience, degree and cities ([{"id","name"}]). */
    static JsonElement publish(Call c) {
        String name = c.need("name");
        checkRoom(c, 1);
        JsonArray cities = new JsonArray();
        if (c.opt("city_ids").startsWith("[")) {
            Store.rows(JsonParser.parseString(c.opt("city_ids")).getAsJsonArray())
                    .forEach(city -> cities.add(obj("city_id", i(city, "id"), "city_name", s(city, "name"))));
        }
        JsonObject p = newPosition(c, name, cities, "", new JsonArray());
        p.addProperty("experience_begin", c.num("experience_begin", 0));
        p.addProperty("experience_end", c.num("experience_end", 0));
        int degree = Arrays.asList(DEGREES).indexOf(c.opt("degree_id"));
        if (degree >= 0) {
            p.addProperty("degree_id", c.num("degree_id", 0));
            p.addProperty("degree_name", DEGREES[degree + 1]);
        }
        return null;
    }

    /** The degree ids that PublishPresenter sends for the minimum education, each with its name. */
    private static final String[] DEGREES = {"1", "不限", "4", "大专", "2", "本科", "3", "硕士"};

    /** Sets a position urgent, which uses one of the company's top cards, or back to normal. */
    static JsonElement setUrgent(Call c) {
        JsonObject p = c.position(c.need("position_id"));
        int urgent = c.num("is_urgent", 0) == 1 ? 1 : 0;
        if (urgent == 1 && i(p, "is_urgent") == 0) {
            JsonObject card = c.giftCard(1);
            if (card == null || i(card, "count") <= 0) {
                throw refuse(INVALID, "职位置顶卡不足");
            }
            card.addProperty("count", i(card, "count") - 1);
        }
        p.addProperty("is_urgent", urgent);
        return null;
    }

    /** Refreshes the postings on the bound job boards: their positions count as refreshed now. */
    static JsonElement refresh(Call c) {
        List<JsonObject> bound = validBindings(c);
        long now = Store.now();
        bound.forEach(b -> b.addProperty("refresh_time", now));
        c.positions().filter(p -> p.getAsJsonArray("map").size() > 0).forEach(p -> p.addProperty("refreshed", now));
        return null;
    }

    // ---- job-board channels ----

    /** The job boards that the app config lists. */
    static Stream<JsonObject> sources(Call c) {
        return c.store.db.getAsJsonObject("app_config").getAsJsonObject("position").getAsJsonObject("source").entrySet().stream()
                .map(e -> e.getValue().getAsJsonObject());
    }

    private static Stream<JsonObject> bindings(Call c) {
        return c.mine("bindings");
    }

    /** The bindings that still work (no rebind needed); at least one, else a refusal. */
    private static List<JsonObject> validBindings(Call c) {
        List<JsonObject> bound = list(bindings(c).filter(b -> i(b, "rebound") == 0));
        if (bound.isEmpty()) {
            throw refuse(INVALID, "请先绑定招聘网站账号");
        }
        return bound;
    }

    /** A job board and the company's binding to it, if any (ExtraPostAssociateItem). */
    private static JsonObject channel(Call c, JsonObject src) {
        JsonObject b = bindings(c).filter(x -> s(src, "key").equals(s(x, "key"))).findFirst().orElse(new JsonObject());
        JsonObject bindMission = c.mine("missions").filter(m -> "4".equals(s(m, "mark")) && "N".equals(s(m, "status"))).findFirst().orElse(null);
        return obj("id", i(b, "id"), "uid", c.uid(), "key", s(src, "key"), "type", i(src, "type"), "name", s(src, "name"), "desc", s(src, "desc"),
                "web_id", s(src, "type"), "section", "", "other", "", "sync_import", "1", "auto_import", "0",
                "gift_id", bindMission == null ? "" : s(bindMission, "receive_id"),
                "reward_desc", bindMission == null ? "" : "绑定后可领取" + s(bindMission, "money") + "元",
                "vipname", s(b, "vipname"), "username", s(b, "username"), "passwd", s(b, "passwd"), "rebound", i(b, "rebound"),
                "status", b.has("id") ? "1" : "0", "created", s(b, "created"), "updated", s(b, "updated"), "refresh_time", s(b, "refresh_time"),
                "function_level1", "", "function_level2", "");
    }

    static JsonElement bind(Call c) {
        String key = c.need("key");
        JsonObject src = sources(c).filter(x -> key.equals(s(x, "key"))).findFirst().orElseThrow(() -> refuse(INVALID, "不支持的招聘网站：" + key));
        String username = c.need("username");
        String passwd = c.need("passwd");
        long now = Store.now();
        JsonObject b = bindings(c).filter(x -> key.equals(s(x, "key"))).findFirst().orElse(null);
        if (b == null) {
            b = obj("id", Integer.parseInt(c.store.nextId()), "company", c.companyId(), "key", key, "created", now, "synced", 0);
            c.store.table("bindings").add(b);
        }
        b.addProperty("vipname", c.opt("vipname"));
        b.addProperty("username", username);
        b.addProperty("passwd", passwd);
        b.addProperty("rebound", 0);
        b.addProperty("updated", now);
        b.addProperty("refresh_time", now);
        String reward = c.progress("4");
        JsonObject item = channel(c, src);
        item.addProperty("reward_desc", reward);
        return item;
    }

    /** Fetches the posts of every valid binding, which the fetch screen then lists. */
    static JsonElement sync(Call c) {
        List<JsonObject> bound = validBindings(c);
        bound.forEach(b -> {
            b.addProperty("synced", 1);
            b.addProperty("updated", Store.now());
        });
        return null;
    }

    /** The posts fetched from the synced boards, of one board type (0 = all). */
    private static Stream<JsonObject> fetched(Call c, int type) {
        return c.mine("external_posts").filter(x -> (type == 0 || i(x, "source") == type)
                && sources(c).anyMatch(src -> i(src, "type") == i(x, "source")
                && bindings(c).anyMatch(b -> s(b, "key").equals(s(src, "key")) && i(b, "synced") == 1 && i(b, "rebound") == 0)));
    }

    static JsonElement fetchedPosts(Call c) {
        List<JsonObject> posts = list(fetched(c, c.num("type", 0)));
        long now = Store.now();
        JsonArray[] buckets = {new JsonArray(), new JsonArray(), new JsonArray(), new JsonArray()};
        for (JsonObject x : posts) {
            long days = (now - l(x, "published")) / 86400;
            String source = s(sources(c).filter(src -> i(src, "type") == i(x, "source")).findFirst().orElse(null), "name");
            buckets[days < 7 ? 0 : days < 30 ? 1 : days < 90 ? 2 : 3].add(obj("id", s(x, "id"), "name", s(x, "name"), "source", source,
                    "department", s(x, "department"), "citys", s(x, "citys"), "checkbox", i(x, "imported")));
        }
        int max = i(c.company, "position_max");
        return obj("data", obj("weekData", buckets[0], "monthData", buckets[1], "threeMonthData", buckets[2], "otherData", buckets[3]),
                "issuedMax", max, "issuedRemainder", Math.max(0, max - c.positions().count()), "syncNum", posts.size());
    }

    /** Turns fetched posts (positionId: a JSON array of their ids) into positions; checkbox 1 marks those already turned. */
    static JsonElement importPosts(Call c) {
        List<String> ids = c.list("positionId");
        if (ids.isEmpty()) {
            throw refuse(Call.MISSING, "请选择要发布的职位");
        }
        List<JsonObject> posts = list(ids.stream().map(id -> fetched(c, 0).filter(x -> id.equals(s(x, "id")) && i(x, "imported") == 0).findFirst()
                .orElseThrow(() -> refuse(NOT_FOUND, "职位不存在或已发布：" + id))));
        checkRoom(c, posts.size());
        for (JsonObject x : posts) {
            JsonArray cities = array(Store.rows(c.store.table("locations")).filter(city -> s(x, "citys").contains(s(city, "name")))
                    .map(city -> obj("city_id", i(city, "id"), "city_name", s(city, "name"))));
            JsonArray map = new JsonArray();
            map.add(obj("source", i(x, "source"), "source_id", i(x, "id")));
            newPosition(c, s(x, "name"), cities, s(x, "department"), map);
            x.addProperty("imported", 1);
        }
        return null;
    }

    // ---- invitations ----

    static JsonElement invite(Call c) {
        String resumeId = s(c.resume(c.need("cid")), "id");
        JsonObject p = c.position(c.need("jid"));
        if (c.mine("invitations").anyMatch(v -> resumeId.equals(s(v, "resume")) && s(p, "id").equals(s(v, "position")))) {
            throw refuse(INVALID, "已经约过TA了，请等待回复");
        }
        c.store.table("invitations").add(obj("id", c.store.nextId(), "uid", c.account.get("uid"), "resume", resumeId, "position", s(p, "id"),
                "status", "1", "created", Store.now(), "feedback_at", 0, "content", c.opt("content"), "salary_begin", c.num("salary_begin", 0),
                "salary_end", c.num("salary_end", 0), "address", c.opt("contactAddress"), "msg", "", "missed_call_times", "",
                "is_phone_invalid", "", "feedback", null));
        String reward = c.progress("2");
        JsonObject m = c.mine("missions").filter(x -> "2".equals(s(x, "mark"))).findFirst().orElse(null);
        return obj("gift_id", reward.isEmpty() ? 0 : i(m, "receive_id"), "gift_package_id", 0, "reward_desc", reward);
    }

    /** The name of an invitation's status, as the config's yueta.status lists it; the rows show it. */
    static String statusName(Call c, String id) {
        return Store.rows(c.store.db.getAsJsonObject("app_config").getAsJsonObject("yueta").getAsJsonArray("status"))
                .filter(x -> id.equals(s(x, "id"))).map(x -> s(x, "name")).findFirst().orElse(id);
    }

    /**
     * The invitations, by status (0 = all) and by jid: position ids or keywords, as a JSON array or
     * one bare value.
     */
    static JsonElement invitations(Call c) {
        int status = c.num("status", 0);
        List<String> jid = c.list("jid");
        return c.page(list(c.mine("invitations").sorted(Comparator.comparingLong((JsonObject v) -> l(v, "created")).reversed())
                .filter(v -> (status == 0 || status == i(v, "status")) && c.named(jid, v)).map(v -> {
            JsonObject item = c.card(c.resume(s(v, "resume")));
            JsonObject p = c.store.find("positions", "id", s(v, "position"));
            item.addProperty("jd_id", s(p, "id"));
            item.addProperty("position", s(p, "name"));
            item.addProperty("pagename", s(p, "name"));
            item.addProperty("status", statusName(c, s(v, "status")));
            item.addProperty("type", "yueta");
            item.addProperty("source", "");
            item.addProperty("updated", l(v, "created"));
            item.addProperty("feedback_at", l(v, "feedback_at"));
            item.addProperty("feedback_at_unix", l(v, "feedback_at"));
            item.addProperty("recruit_status", c.mine("interviews").anyMatch(iv -> s(iv, "resume").equals(s(v, "resume"))) ? 1 : 0);
            item.add("feedback", v.get("feedback"));
            return item;
        })), 10);
    }
}
