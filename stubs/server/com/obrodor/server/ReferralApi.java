package com.obrodor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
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
 * Stand-in server paths: referrals ("内推") through a candidate's former colleagues and
 * schoolmates, the connections screen, the people map of other companies and the talent archive.
 */
final class ReferralApi {

    static void routes(Map<String, StubServer.Handler> r) {
        r.put("/app/getFilterPositionList", c -> c.page(list(c.positions()
                .filter(p -> c.mine("referrals").anyMatch(v -> s(p, "id").equals(s(v, "position")))).map(Call::filterItem)), 10));
        r.put("/app/getInterpolateBarList", ReferralApi::bar);
        r.put("/app/isLauchInterpolate", c -> obj("app_phone_number", s(c.company, "app_phone_number"),
                "app_extension_number", s(c.company, "app_extension_number"), "balance", String.valueOf(c.balance()),
                "can_lauchInterpolate", c.balance() >= i(c.company, "launch_price") ? 1 : 0, "resumePrice", i(c.company, "price"),
                "app_lauch_price", i(c.company, "launch_price")));
        r.put("/app/contactsRecommend", ReferralApi::contactsRecommend);
        r.put("/app/getInterpolatePositionInfo", c -> {
            JsonObject p = c.position(c.need("jid"));
            JsonObject reward = p.getAsJsonObject("referral");
            return obj("gift", s(reward, "gift"), "integral", i(reward, "integral"), "status", i(p, "is_interpolate"), "type", i(reward, "type"));
        });
        r.put("/app/getInterpolateText", c -> c.store.db.get("interpolate_text"));
        r.put("/app/interpolatePositionList", c -> c.page(list(Stream.concat(Stream.of(obj("id", 0, "name", "全部", "is_short", "0")),
                c.positions().filter(p -> i(p, "is_interpolate") == 1).map(Call::positionView))), 20));
        r.put("/app/getRelationGroup", c -> c.company.get("relation_groups"));
        r.put("/app/getInterpolateAllRelationResumeList", ReferralApi::relationResumes);
        r.put("/app/getCompanyMapList", c -> obj("data", array(mapCompanies(c).map(m -> obj("type", "company", "label", "公司",
                "id", s(m, "id"), "name", s(m, "name"), "corporation_id", s(m, "id"), "corporation_name", s(m, "name"))))));
        r.put("/app/mapgetfunctionlist", c -> {
            String id = mapCompany(c);
            return obj("data", array(Stream.concat(Stream.of(all("function", "职能")), c.store.rows("functions").filter(f -> c.visibleResumes()
                    .anyMatch(x -> id.equals(s(x, "map")) && s(f, "id").equals(s(x, "function")))))
                    .map(f -> with(f, "first_function_tag_attr", s(f, "id")))));
        });
        r.put("/app/getMapResumeList", c -> {
            String id = mapCompany(c);
            int leave = c.num("is_leave", 2);
            String function = c.filter("first_function_tag_attr");
            String location = c.filter("all_location_attr");
            return c.page(list(c.visibleResumes().filter(x -> id.equals(s(x, "map")) && (leave == 2 || leave == i(x, "left"))
                    && (function.isEmpty() || function.equals(s(x, "function"))) && (location.isEmpty() || location.equals(s(x, "location"))))
                    .sorted(ResumeApi.NEWEST).map(x -> talentCard(c, x))), 12);
        });
        r.put("/app/getArchiveFunctionList", ReferralApi::archiveFunctions);
        r.put("/app/getArchiveOverivewList", ReferralApi::archive);
    }

    /** The row that a filter menu starts with: id "0", which the lists read as all. */
    private static JsonObject all(String type, String label) {
        return obj("type", type, "label", label, "id", "0", "name", "全部");
    }

    private static JsonObject with(JsonObject o, String key, String value) {
        JsonObject copy = o.deepCopy();
        copy.addProperty(key, value);
        return copy;
    }

    // ---- referrals ----

    /** The referrals, by status (0 = all, as the app's filter starts) and jid: position ids or keywords. */
    static JsonElement bar(Call c) {
        int status = c.num("status", 0);
        List<String> jid = c.list("jid");
        JsonObject page = c.page(list(c.mine("referrals").filter(v -> (status == 0 || status == i(v, "status")) && c.named(jid, v))
                .sorted(Comparator.comparingLong((JsonObject v) -> l(v, "invite_time")).reversed()).map(v -> {
                    JsonObject r = c.resume(s(v, "resume"));
                    JsonObject p = c.store.find("positions", "id", s(v, "position"));
                    JsonObject item = c.card(r);
                    InterviewApi.referralInfo(c, v).entrySet().forEach(e -> item.add(e.getKey(), e.getValue()));
                    item.addProperty("id", s(v, "id"));
                    item.addProperty("status", s(v, "status"));
                    item.addProperty("jd_id", s(p, "id"));
                    item.addProperty("applyPosition_name", s(p, "name"));
                    item.addProperty("company_name", s(r, "corporation_name"));
                    item.addProperty("created", l(v, "invite_time"));
                    item.addProperty("certification_nums", "0");
                    item.addProperty("recruit_status", c.mine("interviews").anyMatch(x -> s(x, "resume").equals(s(r, "id"))) ? "1" : "0");
                    return item;
                })), 20);
        page.add("info", obj("app_phone_number", s(c.company, "app_phone_number"), "app_extension_number", s(c.company, "app_extension_number"), "isShow", 1));
        return page;
    }

    /**
     * Step 1: the people who know the candidate (resumeId): former colleagues, by overlapping work
     * at one company, and schoolmates. Step 2: sends the referral of the candidate for positionId
     * through one of them, paid from the company's balance.
     */
    static JsonElement contactsRecommend(Call c) {
        JsonObject r = c.resume(c.need("resumeId"));
        int step = c.num("step", 0);
        if (step == 1) {
            return relations(c, r);
        }
        if (step != 2) {
            throw refuse(INVALID, "未知的步骤：" + c.opt("step"));
        }
        JsonObject p = c.position(c.need("positionId"));
        if (c.mine("referrals").anyMatch(v -> s(r, "id").equals(s(v, "resume")) && s(p, "id").equals(s(v, "position")))) {
            throw refuse(INVALID, "已经为该职位推荐过TA了");
        }
        int price = i(c.company, "launch_price");
        if (c.balance() < price) {
            throw refuse(NO_BALANCE, "余额不足，无法发起人脉推荐");
        }
        c.company.addProperty("balance", c.balance() - price);
        JsonObject contact = c.opt("relationResumeId").isEmpty() ? null : c.resume(c.opt("relationResumeId"));
        long now = Store.now();
        c.store.table("referrals").add(obj("id", c.store.nextId(), "company", c.companyId(), "resume", s(r, "id"), "position", s(p, "id"),
                "relation", s(contact, "id"), "status", 0, "invite_time", now, "resume_time", 0, "bole_time", now,
                "bole_info", contact == null ? "" : s(contact, "name") + "（" + s(contact, "corporation_name") + " " + s(contact, "position_name") + "）",
                "reward_info", s(p.getAsJsonObject("referral"), "gift"), "remark", c.opt("interpolateText"), "refuse_reason", "", "candidate_message", ""));
        c.progress("1");
        return new JsonArray();
    }

    private static JsonArray relations(Call c, JsonObject r) {
        JsonArray items = new JsonArray();
        c.visibleResumes().filter(x -> !s(x, "id").equals(s(r, "id"))).forEach(x -> {
            Store.rows(r.getAsJsonArray("work")).forEach(mine -> Store.rows(x.getAsJsonArray("work"))
                    .filter(w -> s(w, "corporation_name").equals(s(mine, "corporation_name"))).forEach(w -> {
                        int from = Math.max(month(mine, "start_time"), month(w, "start_time"));
                        int to = Math.min(month(mine, "end_time"), month(w, "end_time"));
                        if (to > from) {
                            items.add(relation(c, x, items.size(), "1", from, to, obj("companyName", s(w, "corporation_name"),
                                    "positionName", s(w, "position_name"), "architectureName", s(w, "architecture_name"))));
                        }
                    }));
            Store.rows(r.getAsJsonArray("education")).forEach(mine -> Store.rows(x.getAsJsonArray("education"))
                    .filter(e -> s(e, "school_name").equals(s(mine, "school_name"))).forEach(e -> {
                        int from = Math.max(month(mine, "start_time"), month(e, "start_time"));
                        int to = Math.min(month(mine, "end_time"), month(e, "end_time"));
                        items.add(relation(c, x, items.size(), "2", from, Math.max(from, to), obj("schoolName", s(e, "school_name"),
                                "disciplineName", s(e, "discipline_name"))));
                    }));
        });
        return items;
    }

    private static JsonObject relation(Call c, JsonObject x, int sort, String type, int from, int to, JsonObject where) {
        JsonObject item = obj("relationId", s(x, "id") + "-" + type + "-" + sort, "interSort", String.valueOf(sort), "relationType", type,
                "companyName", "", "positionName", "", "architectureName", "", "schoolName", "", "disciplineName", "",
                "intersectMonths", String.valueOf(to - from), "intersectDate", from / 12 + "." + (from % 12 + 1) + "-" + to / 12 + "." + (to % 12 + 1),
                "hasContact", c.bought(s(x, "id")) ? "1" : "0", "relationResumeName", s(x, "name"), "relationResumeId", s(x, "id"));
        where.entrySet().forEach(e -> item.add(e.getKey(), e.getValue()));
        return item;
    }

    /** A "YYYY-MM" time as a month count; an empty end (so far) is this month. */
    private static int month(JsonObject period, String key) {
        String v = s(period, key);
        if (v.length() < 7) {
            Calendar now = Calendar.getInstance();
            return now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH);
        }
        return Integer.parseInt(v.substring(0, 4)) * 12 + Integer.parseInt(v.substring(5, 7)) - 1;
    }

    /** Whether a resume belongs to a relation group: it worked at the group's company or studied at its school. */
    static boolean inGroup(JsonObject r, JsonObject group) {
        boolean school = "school".equals(s(group, "type"));
        return Store.rows(r.getAsJsonArray(school ? "education" : "work"))
                .anyMatch(x -> s(group, "name").equals(s(x, school ? "school_name" : "corporation_name")));
    }

    /** Resumes related to the company's groups, filtered by keyword, position and chosen groups. */
    static JsonElement relationResumes(Call c) {
        JsonObject groups = c.company.getAsJsonObject("relation_groups");
        List<String> schools = c.list("school_group");
        List<String> companies = c.list("company_group");
        List<String> jid = c.list("jid");
        JsonObject position = jid.isEmpty() || "0".equals(jid.get(0)) ? null : c.position(jid.get(0));
        String text = c.opt("text");
        Comparator<JsonObject> order = "1".equals(c.opt("sort")) ? ResumeApi.NEWEST
                : Comparator.comparingInt((JsonObject x) -> i(x, "formerSchoolCount") + i(x, "formerCompanyCount")).reversed();
        return c.page(list(c.visibleResumes().filter(x -> (position == null || s(position, "function").equals(s(x, "function")))
                && (text.isEmpty() || (s(x, "name") + s(x, "position_name") + s(x, "corporation_name")).contains(text))).map(x -> {
                    List<JsonObject> inSchools = list(Store.rows(groups.getAsJsonArray("school_group")).filter(g -> inGroup(x, g)));
                    List<JsonObject> inCompanies = list(Store.rows(groups.getAsJsonArray("company_group")).filter(g -> inGroup(x, g)));
                    if (inSchools.size() + inCompanies.size() == 0
                            || !schools.isEmpty() && inSchools.stream().noneMatch(g -> schools.contains(s(g, "id")))
                            || !companies.isEmpty() && inCompanies.stream().noneMatch(g -> companies.contains(s(g, "id")))) {
                        return null;
                    }
                    JsonObject item = c.card(x);
                    item.addProperty("formerSchoolCount", inSchools.size());
                    item.addProperty("formerCompanyCount", inCompanies.size());
                    item.addProperty("updated", l(x, "updated"));
                    return item;
                }).filter(x -> x != null).sorted(order)), 12);
    }

    // ---- people map and talent archive ----

    private static Stream<JsonObject> mapCompanies(Call c) {
        return Store.strings(c.company.getAsJsonArray("map_companies")).stream().map(id -> c.store.find("map_companies", "id", id));
    }

    private static String mapCompany(Call c) {
        String id = c.need("id");
        if (mapCompanies(c).noneMatch(m -> id.equals(s(m, "id")))) {
            throw refuse(NOT_FOUND, "人才地图中没有这家公司：" + id);
        }
        return id;
    }

    private static Stream<JsonObject> archived(Call c) {
        return c.visibleResumes().filter(x -> c.archived(s(x, "id")));
    }

    static JsonElement archiveFunctions(Call c) {
        long weekAgo = Store.now() - 7 * 86400;
        List<JsonObject> archive = list(archived(c));
        return obj("function_list", array(Stream.concat(Stream.of(all("function", "职能")), c.store.rows("functions")).map(f -> {
            JsonObject item = with(f, "first_function_tag_attr", s(f, "id"));
            List<JsonObject> in = list(archive.stream().filter(x -> "0".equals(s(f, "id")) || s(f, "id").equals(s(x, "function"))));
            item.addProperty("count", in.size());
            item.addProperty("week_update_count", in.stream().filter(x -> l(x, "updated") >= weekAgo).count());
            return item;
        })), "level_list", array(Stream.concat(Stream.of(all("level", "职级")), c.store.rows("levels"))));
    }

    /** A resume as the people map and the talent archive list it: its card, with what its last change was (the rows append it to its time). */
    private static JsonObject talentCard(Call c, JsonObject x) {
        JsonObject item = c.card(x);
        item.addProperty("updated_type_desc", "更新");
        return item;
    }

    static JsonElement archive(Call c) {
        String level = c.filter("rank_tag_attr");
        String function = c.filter("first_function_tag_attr");
        String text = c.opt("text");
        // quality_level as CvInventoryFragment sends it: "2" high quality, "1" normal, "0" all
        String quality = c.filter("quality_level");
        return c.page(list(archived(c).filter(x -> (level.isEmpty() || level.equals(s(x, "level"))) && (function.isEmpty() || function.equals(s(x, "function")))
                && (quality.isEmpty() || quality.equals(i(x, "good") == 1 ? "2" : "1")) && (text.isEmpty() || (s(x, "name") + s(x, "position_name") + s(x, "corporation_name")).contains(text)))
                .sorted(ResumeApi.NEWEST).map(x -> {
                    JsonObject item = talentCard(c, x);
                    item.addProperty("is_good", i(x, "good"));
                    return item;
                })), 12);
    }
}
