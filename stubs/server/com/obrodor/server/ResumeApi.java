package com.obrodor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static com.obrodor.server.Call.INVALID;
import static com.obrodor.server.Call.NOT_FOUND;
import static com.obrodor.server.Call.NO_BALANCE;
import static com.obrodor.server.Call.refuse;
import static com.obrodor.server.Store.array;
import static com.obrodor.server.Store.i;
import static com.obrodor.server.Store.l;
import static com.obrodor.server.Store.list;
import static com.obrodor.server.Store.obj;
import static com.obrodor.server.Store.s;

/**
 * Stand-in server paths: resume search, detail and actions (favour, buy, share, mismatch), the
 * resume lists by type, purchased resumes, and the resumes recommended for the positions.
 */
final class ResumeApi {

    static final int RESUME_UNAVAILABLE = 159998;
    static final Comparator<JsonObject> NEWEST = Comparator.comparingLong((JsonObject r) -> l(r, "updated")).reversed();

    static void routes(Map<String, StubServer.Handler> r) {
        r.put("/app/keySearch", ResumeApi::keySearch);
        r.put("/app/historyNewCount", c -> {
            long since = c.num("last_updated_at", 0);
            return obj("totalcount", c.visibleResumes().filter(x -> matches(c, x) && l(x, "updated") > since).count());
        });
        r.put("/app/resume_detail", ResumeApi::detail);
        r.put("/app/resumeFavor", ResumeApi::favor);
        r.put("/app/buy", ResumeApi::buy);
        r.put("/app/getWeixinUrl", c -> {
            String id = s(c.resume(c.need("resume_id")), "id");
            String jid = c.opt("jid").isEmpty() ? "" : "&jid=" + s(c.position(c.opt("jid")), "id");
            return obj("wexinurl", "http://m.recruit.example/share/resume/" + id + "?company=" + c.companyId() + jid);
        });
        r.put("/app/doMismatch", c -> mismatch(c, c.need("rid"), c.need("jid")));
        r.put("/app/markMismatch", c -> mismatch(c, c.need("resume_id"), null));
        r.put("/app/resume_menu", ResumeApi::menu);
        r.put("/app/get_resume_list_by_type", c -> c.page(list(listByType(c, c.need("type"))), 12));
        r.put("/app/dirdatalist", c -> c.page(list(c.store.rows("purchases").filter(p -> c.companyId().equals(s(p, "company")))
                .sorted(Comparator.comparingLong((JsonObject p) -> l(p, "time")).reversed())
                .map(p -> c.card(c.resume(s(p, "resume"))))), 20));
        r.put("/app/getMainRecommendation", c -> {
            List<JsonObject> matched = list(c.positions().flatMap(p -> matching(c, p)).distinct());
            return obj("search_history", array(matched.stream().map(x -> recommendation(c, x))),
                    "industry", array(c.visibleResumes().filter(x -> !matched.contains(x)).sorted(NEWEST).map(x -> recommendation(c, x))));
        });
        r.put("/app/recommendation", c -> {
            List<JsonObject> matched = list(c.positions().flatMap(p -> matching(c, p)).distinct());
            return obj("day_chosen", array(matched.stream().limit(Math.max(0, c.num("size", 50))).map(x -> recommendation(c, x))),
                    "recommend_resume_count", matched.size());
        });
        r.put("/app/getPositionNameList", c -> c.page(list(c.positions().map(p -> obj("id", s(p, "id"), "name", s(p, "name"),
                "nums", matching(c, p).count(), "is_short", s(p, "is_short"), "isPicked", false))), 50));
        r.put("/app/getMatchList", ResumeApi::matchList);
    }

    /** The resumes that fit a position: same function, newest first. */
    static Stream<JsonObject> matching(Call c, JsonObject position) {
        return c.visibleResumes().filter(r -> s(r, "function").equals(s(position, "function"))).sorted(NEWEST);
    }

    /** Applications to the account's positions in the given state. */
    static Stream<JsonObject> applications(Call c, String state) {
        return c.store.rows("applications").filter(a -> state.equals(s(a, "state"))
                && c.positions().anyMatch(p -> s(p, "id").equals(s(a, "position"))));
    }

    // ---- search ----

    static JsonElement keySearch(Call c) {
        List<JsonObject> found = list(c.visibleResumes().filter(r -> matches(c, r)).sorted(NEWEST));
        JsonObject page = c.page(list(found.stream().map(c::card)), 8);
        List<String> words = words(c.opt("keywords"));
        JsonArray sources = array(c.store.db.getAsJsonObject("app_config").getAsJsonObject("position").getAsJsonObject("source").entrySet().stream()
                .map(e -> e.getValue().getAsJsonObject()).filter(src -> found.stream().anyMatch(r -> s(src, "key").equals(s(r, "src"))))
                .map(src -> obj("type", "src", "label", "来源", "id", s(src, "key"), "name", s(src, "name"))));
        JsonObject facets = obj("show_src_attr", sources, "all_function_tag_info", facet(c.store.table("functions"), found, "function"));
        for (String[] kind : LOCATIONS) {
            facets.add(kind[0], array(c.store.rows("locations").filter(city -> found.stream().anyMatch(r -> is(s(city, "id"), locations(c, r, kind[0]))))
                    .map(city -> obj("type", "location", "label", kind[1], "id", s(city, "id"), "name", s(city, "name")))));
        }
        return obj("list", page.get("data"), "pagination", page.get("pagination"), "highlight", words, "highlightPro", obj("all", words), "facet", facets);
    }

    /** The location filters with the labels of their facets. */
    private static final String[][] LOCATIONS = {{"current_location_attr", "现居住地"}, {"expectant_location_attr", "期望工作地"},
            {"register_location_attr", "户口所在地"}};

    /** A resume's location ids, comma-joined, of the kind that a location filter reads: current, expected or registered. */
    private static String locations(Call c, JsonObject r, String filter) {
        if ("expectant_location_attr".equals(filter)) {
            List<String> names = Arrays.asList(s(r, "expect_city_names").split(","));
            return c.store.rows("locations").filter(city -> names.contains(s(city, "name"))).map(city -> s(city, "id")).collect(Collectors.joining(","));
        }
        return s(r, "register_location_attr".equals(filter) ? "register_location" : "location");
    }

    /** The filter items that some of the found resumes carry. */
    private static JsonArray facet(JsonArray items, List<JsonObject> found, String key) {
        return array(Store.rows(items).filter(item -> found.stream().anyMatch(r -> s(item, "id").equals(s(r, key)))));
    }

    private static List<String> words(String keywords) {
        return list(Arrays.stream(keywords.toLowerCase(Locale.ROOT).split("\\s+")).filter(w -> !w.isEmpty()));
    }

    /** Whether a resume meets the search parameters that were given. */
    static boolean matches(Call c, JsonObject r) {
        String text = Stream.of(s(r, "name"), s(r, "position_name"), s(r, "corporation_name"), s(r, "school_name"), s(r, "discipline_name"),
                s(r, "tags"), s(r, "skill"), s(r, "work"), s(r, "project")).collect(Collectors.joining(" ")).toLowerCase(Locale.ROOT);
        long days = c.num("updated_at", 0);
        return words(c.opt("keywords")).stream().allMatch(text::contains)
                && is(c.opt("edu"), s(r, "edu")) && is(gender(c.opt("gender")), s(r, "gender")) && is(c.opt("current_status"), s(r, "current_status"))
                && is(industries(c), s(r.getAsJsonObject("intention"), "expect_industry_name"))
                && is(c.opt("all_function_tag_attr"), s(r, "function")) && is(c.opt("show_src_attr"), s(r, "src"))
                && Arrays.stream(LOCATIONS).allMatch(kind -> is(c.opt(kind[0]), locations(c, r, kind[0]))) && is(c.opt("fe_location"), s(r, "location"))
                && within(c.opt("workyear"), i(r, "work_experience")) && within(c.opt("age"), i(r, "age"))
                && within(c.opt("hope_money"), i(r.getAsJsonObject("intention"), "expect_salary_from"))
                && (days <= 0 || l(r, "updated") >= Store.now() - days * 86400);
    }

    /** A filter of one value, or of several that the app joins by commas, met by one of the values (comma-joined too); an empty one passes all. */
    private static boolean is(String wanted, String values) {
        return wanted.isEmpty() || Arrays.stream(values.split(",")).anyMatch(Arrays.asList(wanted.split(","))::contains);
    }

    /** The search's gender filter ids ("1" male, "2" female, CvConstants) as resumes keep them. */
    private static String gender(String id) {
        return "1".equals(id) ? "M" : "2".equals(id) ? "F" : id;
    }

    /** The names of the industries chosen by id (the config's filter.industry), which resumes name in their intention. */
    private static String industries(Call c) {
        List<String> ids = Arrays.asList(c.opt("industry").split(","));
        String names = Store.rows(c.store.db.getAsJsonObject("app_config").getAsJsonObject("filter").getAsJsonArray("industry"))
                .filter(item -> ids.contains(s(item, "id"))).map(item -> s(item, "name")).collect(Collectors.joining(","));
        return names.isEmpty() ? c.opt("industry") : names;
    }

    /** A range filter such as "3-5"; an empty one passes all. */
    private static boolean within(String range, int value) {
        String[] ends = range.split("-");
        if (ends.length != 2) {
            return true;
        }
        try {
            return value >= Integer.parseInt(ends[0].trim()) && value <= Integer.parseInt(ends[1].trim());
        } catch (NumberFormatException e) {
            return true;
        }
    }

    // ---- one resume ----

    /**
     * A resume that its screen can show. One that doesn't exist, or that its owner has hidden, is
     * refused with RESUME_UNAVAILABLE, the code on which the detail screen shows its retry state.
     */
    static JsonObject shown(Call c, String id, String what) {
        JsonObject r = c.store.find("resumes", "id", id);
        if (r == null) {
            throw refuse(RESUME_UNAVAILABLE, "该简历不存在或已被删除，暂时无法" + what);
        }
        if (i(r, "hidden") == 1) {
            throw refuse(RESUME_UNAVAILABLE, "该简历已被求职者设为保密，暂时无法" + what);
        }
        return r;
    }

    static JsonElement detail(Call c) {
        JsonObject r = shown(c, c.need("id"), "查看");
        String id = s(r, "id");
        boolean bought = c.bought(id);
        JsonObject basic = obj("address", s(r, "address"), "age", i(r, "age"), "degree", s(r, "degree"), "gender", s(r, "gender"),
                "has_contact", bought ? 3 : 0, "name", s(r, "name"), "photo", s(r, "photo"), "show_name", 1, "work_experience", i(r, "work_experience"),
                "email", bought ? s(r, "email") : "", "phone", bought ? s(r, "phone") : "", "tel", bought ? s(r, "tel") : "");
        JsonObject referral = c.referral(id);
        // the referral's status once launched (0 just sent); 5, the referral button, while the company can refer them
        return obj("basic", basic, "buy_type", i(r, "buy_type"), "coupon", String.valueOf(c.coupons()), "favor", c.favored(id) ? 1 : 0,
                "balance", String.valueOf(c.balance()), "price", s(c.company, "price"),
                "interpolate_info", referral != null ? InterviewApi.referralInfo(c, referral) : c.referable(r) ? obj("interpolate_status", 5) : null,
                "language", r.get("language"), "skill", r.get("skill"), "work", r.get("work"), "certificate", r.get("certificate"),
                "project", r.get("project"), "training", r.get("training"), "education", r.get("education"), "other_info", s(r, "other_info"),
                "is_invite", c.invited(id) ? 1 : 0, "intention", r.get("intention"));
    }

    static JsonElement favor(Call c) {
        String id = s(c.resume(c.need("rid")), "id");
        String type = c.need("type");
        if ("insert".equals(type)) {
            if (!c.favored(id)) {
                c.store.table("favorites").add(obj("uid", c.uid(), "resume", id, "jd_id", c.opt("jd_id"), "time", Store.now()));
            }
        } else if ("cancel".equals(type)) {
            c.store.remove("favorites", f -> c.own(f) && id.equals(s(f, "resume")));
        } else {
            throw refuse(INVALID, "未知的收藏操作：" + type);
        }
        return new JsonPrimitive(1);
    }

    /** Buys a resume's contact: with a download coupon if the company has one, else from its balance. */
    static JsonElement buy(Call c) {
        JsonObject r = shown(c, c.need("cid"), "购买");
        String id = s(r, "id");
        boolean coupon = false;
        String reward = "";
        if (!c.bought(id)) {
            int price = i(c.company, "price");
            coupon = c.coupons() > 0;
            if (coupon) {
                JsonObject card = c.giftCard(3);
                card.addProperty("count", i(card, "count") - 1);
            } else if (c.balance() < price) {
                throw refuse(NO_BALANCE, "余额不足，请充值后再购买");
            } else {
                c.company.addProperty("balance", c.balance() - price);
            }
            c.store.table("purchases").add(obj("company", c.companyId(), "resume", id, "time", Store.now()));
            reward = c.progress("3");
        }
        return obj("name", s(r, "name"), "reward_desc", reward, "email", s(r, "email"), "phone", s(r, "phone"), "tel", s(r, "tel"),
                "phone_area", "", "qq", "", "msn", "", "sina", "", "ten", "", "clear_coupon", coupon ? "1" : "0",
                "coupon", String.valueOf(c.coupons()), "balance", String.valueOf(c.balance()));
    }

    /** Marks applications as not suitable: one position's, or (jid null) all of the resume's. */
    static JsonElement mismatch(Call c, String resumeId, String jid) {
        List<JsonObject> rows = list(Stream.concat(applications(c, "pending"), applications(c, "interview"))
                .filter(a -> resumeId.equals(s(a, "resume")) && (jid == null || jid.equals(s(a, "position")))));
        if (rows.isEmpty()) {
            throw refuse(NOT_FOUND, "没有这份简历的投递记录：" + resumeId);
        }
        for (JsonObject a : rows) {
            a.addProperty("state", "mismatch");
            a.addProperty("reason", c.opt("reason"));
            a.addProperty("reject_reason", c.opt("reject_reason"));
        }
        return null;
    }

    // ---- lists ----

    private static final String[][] MENU = {{"pending", "待处理简历"}, {"favorites", "我的收藏"},
            {"from_forward", "转发的简历"}, {"from_wechat_forward", "微信转发的简历"}, {"mismatch", "不合适的简历"}};

    static JsonElement menu(Call c) {
        JsonArray upside = new JsonArray();
        JsonArray under = new JsonArray();
        for (int n = 0; n < MENU.length; n++) {
            (n < 2 ? upside : under).add(obj("type", MENU[n][0], "name", MENU[n][1], "count", listByType(c, MENU[n][0]).count()));
        }
        return obj("upside", upside, "under", under);
    }

    /** The resumes of one list type as CvItems, the latest event first. */
    static Stream<JsonObject> listByType(Call c, String type) {
        Stream<JsonObject> events;
        String time;
        switch (type) {
            case "pending":
            case "mismatch":
                events = applications(c, type);
                time = "applied";
                break;
            case "favorites":
                events = c.mine("favorites");
                time = "time";
                break;
            case "from_forward":
            case "from_wechat_forward":
                int weixin = "from_forward".equals(type) ? 0 : 1;
                events = c.mine("reviews").filter(v -> i(v, "is_weixin") == weixin);
                time = "created";
                break;
            default:
                throw refuse(INVALID, "未知的简历类型：" + type);
        }
        Map<String, JsonObject> latest = new LinkedHashMap<>();
        events.sorted(Comparator.comparingLong((JsonObject e) -> l(e, time)).reversed()).forEach(e -> latest.putIfAbsent(s(e, "resume"), e));
        return latest.values().stream().map(e -> cvItem(c, c.resume(s(e, "resume")), type, e, l(e, time)));
    }

    /** A resume in a list, with the event that put it there: an application, a favour or a review. */
    private static JsonObject cvItem(Call c, JsonObject r, String type, JsonObject event, long time) {
        String id = s(r, "id");
        JsonObject item = c.card(r);
        int source = i(event, "source");
        item.addProperty("type", type);
        item.addProperty("time", time);
        item.addProperty("status", s(event, "state"));
        item.addProperty("position_id", event.has("jd_id") ? s(event, "jd_id") : s(event, "position"));
        item.addProperty("applied_at", s(event, "applied"));
        item.addProperty("deliver_source", source);
        item.addProperty("deliver_source_name", source == 0 ? "" : s(PositionApi.sources(c).filter(src -> i(src, "type") == source).findFirst().orElse(null), "name"));
        item.addProperty("recruit_status", c.mine("interviews").anyMatch(v -> id.equals(s(v, "resume"))) ? "1" : "0");
        if ("favorites".equals(type)) {
            // the favourites list shows when the resume was favoured
            item.addProperty("last_updated_at", time);
        }
        JsonArray jds = new JsonArray();
        c.store.rows("applications").filter(a -> id.equals(s(a, "resume")) && (!"pending".equals(type) || "pending".equals(s(a, "state")))).forEach(a -> {
            JsonObject p = c.store.find("positions", "id", s(a, "position"));
            if (p != null && c.own(p)) {
                jds.add(obj("applied_at", l(a, "applied"), "jd_id", s(p, "id"), "name", s(p, "name")));
            }
        });
        item.add("jds", jds);
        item.add("review", array(c.mine("reviews").filter(v -> id.equals(s(v, "resume"))).map(v -> {
            JsonObject e = c.employee(s(v, "employee"));
            return obj("id", s(v, "id"), "uid", s(v, "uid"), "resume_id", id, "position_id", s(v, "position"),
                    "position_name", s(c.store.find("positions", "id", s(v, "position")), "name"), "employee_id", s(e, "id"),
                    "employee_name", s(e, "name"), "email", s(e, "email"), "status", i(v, "status"), "created", l(v, "created"), "is_deleted", "0");
        })));
        return item;
    }

    /** A resume as the recommendation lists show it (RecommendationItem). */
    private static JsonObject recommendation(Call c, JsonObject r) {
        JsonObject item = c.card(r);
        item.addProperty("education", s(r, "degree"));
        item.addProperty("currentStatus", i(r, "current_status"));
        JsonArray reasons = new JsonArray();
        c.positions().filter(p -> s(p, "function").equals(s(r, "function"))).forEach(p -> reasons.add("符合职位：" + s(p, "name")));
        item.add("reason", reasons);
        return item;
    }

    static JsonElement matchList(Call c) {
        JsonObject p = c.position(c.need("jd_id"));
        List<JsonObject> found = list(matching(c, p));
        JsonObject page = c.page(list(found.stream().map(r -> {
            JsonObject item = c.card(r);
            item.addProperty("recommend_type", 1);
            item.addProperty("match_type", c.archived(s(r, "id")) ? 2 : 1);
            item.addProperty("type", 0);
            item.addProperty("star", i(r, "good") == 1 ? 5 : 3);
            item.addProperty("score", String.valueOf(i(r, "good") == 1 ? 90 : 70));
            item.addProperty("interpolate_count", c.mine("referrals").filter(v -> s(v, "resume").equals(s(r, "id"))).count());
            item.add("works", new JsonArray());
            return item;
        })), 20);
        JsonArray cities = array(Store.rows(p.getAsJsonArray("cities")).map(city -> obj("type", "city", "label", "城市",
                "id", s(city, "city_id"), "name", s(city, "city_name"), "initials", "")));
        JsonArray keys = new JsonArray();
        keys.add(Call.positionView(p));
        return obj("pagination", page.get("pagination"), "data", obj("candidates", page.get("data"), "positionName", s(p, "name"),
                "whole_count", found.size(), "archive_count", found.stream().filter(r -> c.archived(s(r, "id"))).count(),
                "location", obj("city_ids", cities), "position_keys", keys, "experience_begin", s(p, "experience_begin"),
                "experience_end", s(p, "experience_end"), "degree_name", s(p, "degree_name"), "enlarge_terms", ""));
    }
}
