package com.obrodor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import static com.obrodor.server.Store.array;
import static com.obrodor.server.Store.first;
import static com.obrodor.server.Store.i;
import static com.obrodor.server.Store.l;
import static com.obrodor.server.Store.obj;
import static com.obrodor.server.Store.s;

/**
 * One request to the stand-in server: its parameters, the signed-in account and its company, and
 * the views of the state that several path groups share (paging, resume cards, positions).
 */
final class Call {

    /** A refusal: the answer carries this err_no and message. */
    static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final int MISSING = 100001;
    static final int NOT_FOUND = 100002;
    static final int INVALID = 100003;
    static final int NO_BALANCE = 100004;

    final Store store;
    final Map<String, String> params;
    final JsonObject account;
    final JsonObject company;
    /** The session of the request, and one that the answer opens (login). */
    final String sessionId;
    String newSession;

    Call(Store store, Map<String, String> params, JsonObject account, String sessionId) {
        this.store = store;
        this.params = params;
        this.account = account;
        this.sessionId = sessionId;
        this.company = account == null ? null : store.find("companies", "id", s(account, "company"));
    }

    static Refusal refuse(int code, String message) {
        return new Refusal(code, message);
    }

    // ---- parameters ----

    String opt(String name) {
        String v = params.get(name);
        return v == null ? "" : v.trim();
    }

    /** A required parameter; the text "null" that some callers send counts as missing. */
    String need(String name) {
        String v = opt(name);
        if (v.isEmpty() || "null".equals(v)) {
            throw refuse(MISSING, "缺少参数：" + name);
        }
        return v;
    }

    int num(String name, int fallback) {
        try {
            return Integer.parseInt(opt(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** A filter parameter: "", "0" and "null" mean no filter. */
    String filter(String name) {
        String v = opt(name);
        return "0".equals(v) || "null".equals(v) ? "" : v;
    }

    /** A parameter that holds a JSON array as text, or a single bare value. */
    List<String> list(String name) {
        String v = opt(name);
        if (v.startsWith("[")) {
            return Store.strings(JsonParser.parseString(v).getAsJsonArray());
        }
        return v.isEmpty() ? new ArrayList<>() : new ArrayList<>(Collections.singletonList(v));
    }

    /**
     * Whether a record (an invitation, a referral) fits the records screens' jid: the chosen
     * positions' ids or, without them, a keyword in its position's or its resume's name. Empty: all.
     */
    boolean named(List<String> jid, JsonObject record) {
        JsonObject p = store.find("positions", "id", s(record, "position"));
        JsonObject r = store.find("resumes", "id", s(record, "resume"));
        return jid.isEmpty() || jid.stream().anyMatch(k -> k.equals(s(p, "id")) || s(p, "name").contains(k) || s(r, "name").contains(k));
    }

    // ---- the account's rows ----

    String uid() {
        return s(account, "uid");
    }

    String companyId() {
        return s(company, "id");
    }

    /** Whether a row belongs to this account: by its uid, else by its company. */
    boolean own(JsonObject row) {
        if (row.has("uid")) {
            return uid().equals(s(row, "uid"));
        }
        return !row.has("company") || companyId().equals(s(row, "company"));
    }

    Stream<JsonObject> mine(String table) {
        return store.rows(table).filter(this::own);
    }

    /** The account's row with this id, or a refusal naming what was asked for. */
    JsonObject one(String table, String id, String what) {
        JsonObject row = store.find(table, "id", id);
        if (row == null || !own(row)) {
            throw refuse(NOT_FOUND, what + "不存在：" + id);
        }
        return row;
    }

    JsonObject resume(String id) {
        JsonObject r = store.find("resumes", "id", id);
        if (r == null) {
            throw refuse(NOT_FOUND, "简历不存在：" + id);
        }
        return r;
    }

    JsonObject position(String id) {
        return one("positions", id, "职位");
    }

    JsonObject employee(String id) {
        return store.find("employees", "id", id);
    }

    Stream<JsonObject> positions() {
        return mine("positions").filter(p -> i(p, "status") == 1);
    }

    /** Resumes that anyone may find: not hidden by their owners. */
    Stream<JsonObject> visibleResumes() {
        return store.rows("resumes").filter(r -> i(r, "hidden") == 0);
    }

    int balance() {
        return i(company, "balance");
    }

    JsonObject giftCard(int type) {
        return Store.rows(company.getAsJsonArray("gift_cards")).filter(g -> i(g, "type") == type).findFirst().orElse(null);
    }

    int coupons() {
        JsonObject card = giftCard(3);
        return card == null ? 0 : i(card, "count");
    }

    /**
     * Counts one more action towards the company's mission with this mark. The mission becomes
     * claimable when the count reaches its target; the answer's reward text says so.
     */
    String progress(String mark) {
        JsonObject m = mine("missions").filter(x -> mark.equals(s(x, "mark")) && "N".equals(s(x, "status"))).findFirst().orElse(null);
        if (m == null) {
            return "";
        }
        m.addProperty("done", i(m, "done") + 1);
        if (i(m, "done") < i(m, "time_set")) {
            return "";
        }
        m.addProperty("status", "Y");
        return "任务“" + s(m, "title") + "”已完成，可领取" + s(m, "money") + "元";
    }

    // ---- paging ----

    /** One page of the items, by the page and size parameters, with the pagination block. */
    JsonObject page(List<JsonObject> items, int defaultSize) {
        int page = Math.max(1, num("page", 1));
        int size = num("size", defaultSize);
        if (size <= 0) {
            size = defaultSize;
        }
        int total = items.size();
        int from = Math.min((page - 1) * size, total);
        return obj("data", array(items.subList(from, Math.min(from + size, total))),
                "pagination", obj("page", page, "size", size, "total", total, "pageTotal", (total + size - 1) / size, "dir_id", 0, "dir_name", ""));
    }

    // ---- shared views ----

    boolean bought(String resumeId) {
        return store.rows("purchases").anyMatch(p -> companyId().equals(s(p, "company")) && resumeId.equals(s(p, "resume")));
    }

    boolean favored(String resumeId) {
        return mine("favorites").anyMatch(f -> resumeId.equals(s(f, "resume")));
    }

    boolean invited(String resumeId) {
        return mine("invitations").anyMatch(v -> resumeId.equals(s(v, "resume")));
    }

    JsonObject referral(String resumeId) {
        return mine("referrals").filter(v -> resumeId.equals(s(v, "resume"))).reduce((a, b) -> b).orElse(null);
    }

    /** The talent archive: resumes this company has received, bought, invited, referred or interviewed. */
    boolean archived(String resumeId) {
        return bought(resumeId) || invited(resumeId) || referral(resumeId) != null
                || mine("interviews").anyMatch(v -> resumeId.equals(s(v, "resume")))
                || store.rows("applications").anyMatch(a -> resumeId.equals(s(a, "resume")) && store.find("positions", "id", s(a, "position")) != null
                        && own(store.find("positions", "id", s(a, "position"))));
    }

    /**
     * Whether the company can refer the candidate through a connection in its relation groups: not
     * yet invited or referred.
     */
    boolean referable(JsonObject r) {
        return !invited(s(r, "id")) && referral(s(r, "id")) == null && related(r);
    }

    /** Whether the resume is in one of the company's relation groups (former colleagues, schoolmates). */
    boolean related(JsonObject r) {
        JsonObject groups = company.getAsJsonObject("relation_groups");
        return Stream.concat(Store.rows(groups.getAsJsonArray("school_group")), Store.rows(groups.getAsJsonArray("company_group")))
                .anyMatch(g -> ReferralApi.inGroup(r, g));
    }

    static JsonArray workinfo(JsonObject r) {
        return array(Store.rows(r.getAsJsonArray("work")).map(w -> workinfoOf(w)));
    }

    static JsonObject workinfoOf(JsonObject w) {
        String end = "1".equals(s(w, "so_far")) ? "至今" : s(w, "end_time");
        return obj("position", s(w, "position_name"), "company", s(w, "corporation_name"), "start_stop", s(w, "start_time") + "-" + end);
    }

    static JsonObject education(JsonObject r) {
        JsonObject e = first(r, "education");
        return obj("school", s(e, "school_name"), "major", s(e, "discipline_name"), "degree", s(e, "degree"),
                "start_stop", s(e, "start_time") + "-" + s(e, "end_time"));
    }

    /**
     * A resume as the lists show it. The keys cover the list item beans of every path (CvItem,
     * CvSearchItem, Candidate, CVPurchasedItem, PeopleMapCvItem, …); contacts only once bought.
     */
    JsonObject card(JsonObject r) {
        String id = s(r, "id");
        boolean bought = bought(id);
        JsonObject ref = referral(id);
        boolean referable = referable(r);
        long updated = l(r, "updated");
        return obj("id", id, "resume_id", id, "resumeId", id, "cid", id, "name", s(r, "name"), "gender", s(r, "gender"), "age", i(r, "age"),
                "photo", s(r, "photo"), "address", s(r, "address"), "address_id", s(r, "location"), "degree", s(r, "degree"), "str_degree", s(r, "degree"),
                "work_experience", i(r, "work_experience"), "workingYears", i(r, "work_experience"), "school_name", s(r, "school_name"), "school", s(r, "school_name"),
                "discipline_name", s(r, "discipline_name"), "corporation_name", s(r, "corporation_name"), "position_name", s(r, "position_name"),
                "historyCompany", s(r, "corporation_name"), "historyPosition", s(r, "position_name"),
                "basic_salary_from", i(r, "basic_salary_from"), "basic_salary_to", i(r, "basic_salary_to"), "expect_city_names", s(r, "expect_city_names"),
                "expect_city_ids", s(r, "location"), "current_status", i(r, "current_status"), "src", s(r, "src"), "tags", r.get("tags"),
                "last_updated_at", updated, "last_updated_at_unix", updated, "last_updated_unix", updated, "updated_at", updated, "updatedAt", updated,
                "workinfo", workinfo(r), "education", education(r), "favor", favored(id) ? 1 : 0, "is_invite", invited(id) ? 1 : 0,
                "is_buy", bought ? 1 : 0, "download", bought ? 1 : 0, "email", bought ? s(r, "email") : "", "phone", bought ? s(r, "phone") : "",
                "echeng_has_contact", bought ? 1 : 0, "rencaiku", archived(id) ? 1 : 0,
                // as CvWrapper reads them: act_type 2 a referral (伯乐) row, referred or referable, 1 an invite
                // row; has_act 0 once the candidate is invited or referred
                "act_type", ref != null || referable ? 2 : 1, "has_act", ref == null && !invited(id) ? 1 : 0,
                "interpolate_btn", referable ? 1 : 0, "lock_status", 0, "is_private", 0);
    }

    /** A position as the position lists show it (Position). */
    static JsonObject positionView(JsonObject p) {
        JsonArray sources = new JsonArray();
        Store.rows(p.getAsJsonArray("map")).forEach(m -> sources.add(i(m, "source")));
        return obj("id", i(p, "id"), "name", s(p, "name"), "salary_begin", i(p, "salary_begin"), "salary_end", i(p, "salary_end"),
                "experience_begin", i(p, "experience_begin"), "experience_end", i(p, "experience_end"), "is_urgent", i(p, "is_urgent"),
                "refreshed_at", s(p, "refreshed"), "is_short", s(p, "is_short"), "is_interpolate", i(p, "is_interpolate"),
                "degree_name", s(p, "degree_name"), "description", s(p, "description"), "cities", p.get("cities"),
                "relationSource", sources, "architecture_name", s(p, "architecture_name"));
    }

    /** A position as the filter bars list it (FilterItem). */
    static JsonObject filterItem(JsonObject p) {
        return obj("type", "position", "label", "职位", "id", s(p, "id"), "name", s(p, "name"));
    }

    /** An interviewer of a round, with the feedback they gave on it (EmployeeInfo). */
    JsonObject interviewer(String employeeId, JsonObject round) {
        JsonObject e = employee(employeeId);
        JsonObject fb = round == null ? null : store.rows("feedback")
                .filter(f -> s(round, "id").equals(s(f, "round")) && employeeId.equals(s(f, "employee"))).findFirst().orElse(null);
        return obj("id", employeeId, "name", s(e, "name"), "email", s(e, "email"), "mphone", s(e, "mphone"),
                "interview_id", s(fb, "id"), "status", i(fb, "status"), "started", round == null ? "" : s(round, "started"));
    }

    JsonArray interviewers(JsonObject round) {
        return array(Store.strings(round.getAsJsonArray("employees")).stream().map(id -> interviewer(id, round)));
    }
}
