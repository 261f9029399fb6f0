package com.obrodor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;

import static com.obrodor.server.Call.INVALID;
import static com.obrodor.server.Call.MISSING;
import static com.obrodor.server.Call.NOT_FOUND;
import static com.obrodor.server.Call.refuse;
import static com.obrodor.server.Store.array;
import static com.obrodor.server.Store.i;
import static com.obrodor.server.Store.l;
import static com.obrodor.server.Store.list;
import static com.obrodor.server.Store.obj;
import static com.obrodor.server.Store.s;

/**
 * Stand-in server paths: interviews and their rounds, offers, interview feedback and resume
 * reviews by colleagues, frequent contacts, and the recruitment record of a resume.
 */
final class InterviewApi {

    static final String[] FEEDBACK_STATUS = {"未反馈", "通过", "不通过", "待定", "未参加"};

    static void routes(Map<String, StubServer.Handler> r) {
        r.put("/app/interviewReminderList", InterviewApi::reminderList);
        r.put("/app/interviewReminderDetail", InterviewApi::reminderDetail);
        r.put("/app/interviewList", c -> c.page(list(c.mine("interviews")
                .sorted(Comparator.comparingLong((JsonObject v) -> l(v, "publish_time")).reversed()).map(v -> flow(c, v))), 10));
        r.put("/app/interviewDetail", InterviewApi::flowDetail);
        r.put("/app/arrangeInterview", InterviewApi::arrange);
        r.put("/app/cancelInterview", InterviewApi::cancel);
        r.put("/app/editEmployeePhone", c -> {
            c.one("employees", c.need("id"), "面试官").addProperty("mphone", c.need("mphone"));
            return null;
        });
        r.put("/app/getcontactbyjd", InterviewApi::contactByJd);
        r.put("/app/getemployeebyemail", c -> {
            String email = c.need("email").toLowerCase(Locale.ROOT);
            return array(c.mine("employees").filter(e -> s(e, "email").toLowerCase(Locale.ROOT).startsWith(email)).map(e -> c.interviewer(s(e, "id"), null)));
        });
        r.put("/app/saveOfferStatus", c -> saveOffer(c, c.one("interviews", c.need("id"), "面试")));
        r.put("/app/enterOfferProcess", c -> {
            String resume = c.need("resume_id");
            String position = c.need("position_id");
            return saveOffer(c, c.mine("interviews").filter(v -> resume.equals(s(v, "resume")) && position.equals(s(v, "position"))).findFirst()
                    .orElseThrow(() -> refuse(NOT_FOUND, "没有这份简历在该职位的面试")));
        });
        r.put("/app/feedbackList", c -> listed(c, "feedback", c.page(list(feedbackRows(c).sorted(Comparator.comparingLong((JsonObject f) -> l(f, "updated")).reversed())
                .map(f -> feedback(c, f))), 10)));
        r.put("/app/feedbackDetail", c -> read(c, feedbackRows(c).filter(f -> c.need("id").equals(s(f, "id"))).findFirst().orElse(null)));
        r.put("/app/get_resume_review", c -> {
            int type = c.num("type", 0);
            return listed(c, "reviews", c.page(list(c.mine("reviews").filter(v -> type == 1 ? i(v, "status") > 0 : type != 2 || i(v, "status") == 0)
                    .sorted(Comparator.comparingLong((JsonObject v) -> l(v, "updated")).reversed()).map(v -> feedback(c, v))), 10));
        });
        r.put("/app/resume_review_detail", c -> read(c, c.one("reviews", c.need("id"), "评价")));
        r.put("/app/review", InterviewApi::sendReviews);
        r.put("/app/getContactList", c -> c.page(list(c.mine("contacts").map(x -> Store.without(x, "uid"))), 1000));
        r.put("/app/saveContact", InterviewApi::saveContact);
        r.put("/app/deleteContact", c -> {
            String id = s(c.one("contacts", c.need("id"), "联系人"), "id");
            c.store.remove("contacts", x -> id.equals(s(x, "id")));
            return null;
        });
        r.put("/app/getResumeInterviewRecord", InterviewApi::resumeRecord);
        r.put("/app/getAllInterviewRecord", InterviewApi::allRecords);
    }

    /** A round's state as the flow screens read it: "0" held, "1" to come, "2" cancelled. */
    static String roundStatus(JsonObject round) {
        return i(round, "is_cancel") == 1 ? "2" : l(round, "interviewed") < Store.now() ? "0" : "1";
    }

    private static JsonObject round(JsonObject interview, String roundId) {
        return Store.rows(interview.getAsJsonArray("rounds")).filter(rd -> roundId.equals(s(rd, "id"))).findFirst()
                .orElseThrow(() -> refuse(NOT_FOUND, "面试轮次不存在：" + roundId));
    }

    // ---- interview reminders and flows ----

    private static JsonObject reminder(Call c, JsonObject v, JsonObject rd) {
        JsonObject p = c.store.find("positions", "id", s(v, "position"));
        return obj("id", s(rd, "id"), "process_group_id", s(rd, "id"), "recruit_id", s(v, "id"), "uid", s(v, "uid"),
                "resume_id", s(v, "resume"), "resume_name", s(c.store.find("resumes", "id", s(v, "resume")), "name"),
                "position_id", s(p, "id"), "position_name", s(p, "name"), "interviewed", l(rd, "interviewed"), "process_name", s(rd, "name"),
                "employee_info", c.interviewers(rd));
    }

    /** Today's rounds (type 1) or the others, past and to come (type 2); without a type, all. */
    static JsonElement reminderList(Call c) {
        int type = c.num("type", 0);
        long today = Store.today();
        Predicate<JsonObject> isToday = x -> l(x, "interviewed") >= today && l(x, "interviewed") < today + 86400;
        Comparator<JsonObject> byTime = Comparator.comparingLong(x -> l(x, "interviewed"));
        return c.page(list(c.mine("interviews").flatMap(v -> Store.rows(v.getAsJsonArray("rounds")).filter(rd -> i(rd, "is_cancel") == 0)
                .map(rd -> reminder(c, v, rd)))
                .filter(x -> type == 1 ? isToday.test(x) : type != 2 || !isToday.test(x))
                .sorted(type == 2 ? byTime.reversed() : byTime)), 10);
    }

    static JsonElement reminderDetail(Call c) {
        JsonObject v = c.one("interviews", c.need("recruit_id"), "面试");
        JsonObject rd = round(v, c.need("round_id"));
        JsonObject r = c.resume(s(v, "resume"));
        JsonObject detail = reminder(c, v, rd);
        detail.addProperty("address", s(rd, "address"));
        detail.addProperty("is_cancel", i(rd, "is_cancel"));
        detail.addProperty("started", s(rd, "started"));
        detail.add("resume_info", obj("id", s(r, "id"), "name", s(r, "name"), "degree", s(r, "degree"), "email", s(r, "email"), "phone", s(r, "phone"),
                "school_name", s(r, "school_name"), "work", r.get("work"), "work_experience", i(r, "work_experience")));
        return detail;
    }

    private static JsonObject flow(Call c, JsonObject v) {
        JsonObject p = c.store.find("positions", "id", s(v, "position"));
        List<JsonObject> rounds = list(Store.rows(v.getAsJsonArray("rounds")));
        JsonObject last = rounds.get(rounds.size() - 1);
        long given = feedbackRows(c).filter(f -> s(v, "id").equals(s(f, "interview"))).count();
        long held = rounds.stream().filter(rd -> "0".equals(roundStatus(rd))).mapToLong(rd -> rd.getAsJsonArray("employees").size()).sum();
        return obj("id", s(v, "id"), "uid", s(v, "uid"), "resume_id", s(v, "resume"), "resume_name", s(c.store.find("resumes", "id", s(v, "resume")), "name"),
                "position_id", s(p, "id"), "position_name", s(p, "name"), "is_urgent", s(p, "is_urgent"), "status", roundStatus(last),
                "process_name", s(last, "name"), "interviewed", s(last, "interviewed"), "publish_time", l(v, "publish_time"),
                "offer_status", s(v, "offer_status"), "feedback_num", given, "un_feedback_num", Math.max(0, held - given),
                "deliver_source", s(v, "deliver_source"), "employee_info", c.interviewers(last), "is_transfer", i(v, "is_transfer"),
                "is_cancel", rounds.stream().allMatch(rd -> i(rd, "is_cancel") == 1) ? 1 : 0);
    }

    static JsonElement flowDetail(Call c) {
        JsonObject v = c.one("interviews", c.need("recruit_id"), "面试");
        JsonObject r = c.resume(s(v, "resume"));
        JsonObject p = c.store.find("positions", "id", s(v, "position"));
        return obj("resume_id", s(r, "id"), "resume_name", s(r, "name"), "resume_email", s(r, "email"), "resume_gender", s(r, "gender"),
                "deliver_type", s(v, "deliver_source"), "is_transfer", i(v, "is_transfer"), "offer_status", s(v, "offer_status"), "reason", s(v, "reason"),
                "jd_info", obj("id", s(p, "id"), "name", s(p, "name"), "architecture_name", s(p, "architecture_name")),
                "interview_info", rounds(c, v));
    }

    private static JsonArray rounds(Call c, JsonObject v) {
        return array(Store.rows(v.getAsJsonArray("rounds")).map(rd -> obj("id", s(rd, "id"), "name", s(rd, "name"), "interviewed", l(rd, "interviewed"),
                "status", roundStatus(rd), "rid", s(v, "id"), "hr_status", 0, "employee_info", c.interviewers(rd))));
    }

    /**
     * Arranges a round for a resume and position, or changes the round that "rounds" names. The
     * interviewers are found by email among the company's colleagues, or added to them.
     */
    static JsonElement arrange(Call c) {
        JsonObject r = c.resume(c.need("interview[cid]"));
        JsonObject p = c.position(c.need("interview[jid]"));
        long at;
        try {
            at = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.ROOT).parse(c.need("interview[startTime]")).getTime() / 1000;
        } catch (ParseException e) {
            throw refuse(INVALID, "面试时间格式应为 yyyy/MM/dd HH:mm");
        }
        List<String> emails = c.list("employee[email]");
        if (emails.isEmpty()) {
            throw refuse(MISSING, "缺少参数：employee[email]");
        }
        List<String> names = c.list("employee[interviewName]");
        List<String> phones = c.list("employee[mphone]");
        JsonArray interviewers = new JsonArray();
        for (int n = 0; n < emails.size(); n++) {
            String email = emails.get(n);
            JsonObject e = c.mine("employees").filter(x -> s(x, "email").equalsIgnoreCase(email)).findFirst().orElse(null);
            String phone = n < phones.size() ? phones.get(n) : "";
            if (e == null) {
                e = obj("id", c.store.nextId(), "company", c.companyId(), "name", n < names.size() ? names.get(n) : email.split("@")[0],
                        "email", email, "mphone", phone);
                c.store.table("employees").add(e);
            } else if (!phone.isEmpty()) {
                e.addProperty("mphone", phone);
            }
            interviewers.add(s(e, "id"));
        }
        String resumeId = s(r, "id");
        String positionId = s(p, "id");
        JsonObject v = c.mine("interviews").filter(x -> resumeId.equals(s(x, "resume")) && positionId.equals(s(x, "position"))).findFirst().orElse(null);
        if (v == null) {
            JsonObject application = c.store.rows("applications").filter(a -> resumeId.equals(s(a, "resume")) && positionId.equals(s(a, "position")))
                    .findFirst().orElse(null);
            if (application != null) {
                application.addProperty("state", "interview");
            }
            v = obj("id", c.store.nextId(), "uid", c.account.get("uid"), "resume", resumeId, "position", positionId, "publish_time", Store.now(),
                    "offer_status", "0", "reason", "", "deliver_source", application == null ? "0" : s(application, "source"), "is_transfer", 0,
                    "rounds", new JsonArray());
            c.store.table("interviews").add(v);
        }
        JsonArray rounds = v.getAsJsonArray("rounds");
        String roundId = c.opt("rounds");
        JsonObject rd = Store.rows(rounds).filter(x -> roundId.equals(s(x, "id"))).findFirst().orElse(null);
        if (rd == null) {
            rd = obj("id", c.store.nextId(), "name", roundName(rounds.size() + 1), "started", Store.now(), "is_cancel", 0);
            rounds.add(rd);
        }
        rd.addProperty("interviewed", at);
        rd.addProperty("address", c.opt("interview[contactAddress]"));
        rd.addProperty("template_id", c.opt("employee[template_id]"));
        rd.addProperty("comment", c.opt("interview[comment]"));
        rd.add("employees", interviewers);
        return null;
    }

    /** The name of the round in this place, in Chinese numerals as the seed's: 第一轮面试, 第二轮面试, … */
    static String roundName(int n) {
        String digits = "零一二三四五六七八九";
        String number = n < 10 ? "" + digits.charAt(n)
                : (n < 20 ? "" : "" + digits.charAt(n / 10)) + "十" + (n % 10 == 0 ? "" : "" + digits.charAt(n % 10));
        return "第" + number + "轮面试";
    }

    static JsonElement cancel(Call c) {
        JsonObject rd = round(c.one("interviews", c.need("recruit_id"), "面试"), c.need("round_id"));
        if (i(rd, "is_cancel") == 1) {
            throw refuse(INVALID, "该轮面试已取消");
        }
        rd.addProperty("is_cancel", 1);
        rd.addProperty("cancel_notice", c.opt("sendPerson"));
        return null;
    }

    static JsonElement contactByJd(Call c) {
        JsonObject info = c.company.getAsJsonObject("info");
        JsonObject contact = c.company.getAsJsonObject("contact");
        String address = c.opt("jid").isEmpty() ? s(contact, "contactAddress") : s(c.position(c.opt("jid")), "address");
        return obj("companyName", s(info, "name"), "companyShortName", s(info, "shortName"), "logo", s(info, "logo"), "address", s(info, "address"),
                "name", s(contact, "contactName"), "phone", s(contact, "contactPhone"), "contactName", s(contact, "contactName"),
                "contactPhone", s(contact, "contactPhone"), "contactAddress", address, "sms", i(contact, "sms"));
    }

    private static JsonElement saveOffer(Call c, JsonObject interview) {
        String status = c.opt("status").isEmpty() ? "0" : c.opt("status");
        JsonObject offer = c.store.db.getAsJsonObject("app_config").getAsJsonObject("offer");
        if (Store.rows(offer.getAsJsonArray("offerStatusMap")).noneMatch(o -> status.equals(s(o, "id")))) {
            throw refuse(INVALID, "未知的offer状态：" + status);
        }
        interview.addProperty("offer_status", status);
        interview.addProperty("reason", c.opt("reason"));
        return null;
    }

    // ---- feedback and reviews ----

    /** Interview feedback on the account's interviews. */
    static Stream<JsonObject> feedbackRows(Call c) {
        return c.store.rows("feedback").filter(f -> c.mine("interviews").anyMatch(v -> s(v, "id").equals(s(f, "interview"))));
    }

    /** Interview feedback or a resume review, as a Feedback. */
    private static JsonObject feedback(Call c, JsonObject f) {
        JsonObject v = f.has("interview") ? c.store.find("interviews", "id", s(f, "interview")) : null;
        JsonObject rd = v == null ? null : round(v, s(f, "round"));
        JsonObject r = c.store.find("resumes", "id", v == null ? s(f, "resume") : s(v, "resume"));
        JsonObject p = c.store.find("positions", "id", v == null ? s(f, "position") : s(v, "position"));
        JsonObject e = c.employee(s(f, "employee"));
        int status = i(f, "status");
        return obj("id", s(f, "id"), "created", s(f, "created"), "updated", s(f, "updated"), "uid", c.uid(), "is_read", s(f, "is_read"), "is_deleted", "0",
                "remark", s(f, "remark"), "feedback_time", status > 0 ? s(f, "updated") : "", "json_remark", f.get("json_remark"), "is_weixin", i(f, "is_weixin"),
                "status", obj("key", status, "value", FEEDBACK_STATUS[status]), "recruit_id", s(v, "id"), "recruit_channel", s(v, "deliver_source"),
                "recruit_remark", s(f, "content"), "process_group_id", s(rd, "id"), "process_name", s(rd, "name"),
                "employee_id", s(e, "id"), "employee_name", s(e, "name"), "employee_email", s(e, "email"), "employee_phone", s(e, "mphone"),
                "resume_id", s(r, "id"), "resume_name", s(r, "name"), "resume_email", s(r, "email"), "resume_gender", s(r, "gender"), "photo", s(r, "photo"),
                "resume_list_id", "", "resume_list_position_id", "", "position_id", s(p, "id"), "position_name", s(p, "name"),
                "architecture_name", s(p, "architecture_name"), "show_name", "1", "m_url", "http://m.recruit.example/feedback/" + s(f, "id"));
    }

    /**
     * A page of the message centre's lists. Its rows go out with their read state and are read
     * from then on: the lists lower the app's unread counts by the rows that they show unread.
     */
    private static JsonObject listed(Call c, String table, JsonObject page) {
        Store.rows(page.getAsJsonArray("data")).forEach(f -> c.store.find(table, "id", s(f, "id")).addProperty("is_read", "1"));
        page.addProperty("time", String.valueOf(Store.now()));
        return page;
    }

    /** One feedback, which is read from now on. */
    private static JsonElement read(Call c, JsonObject f) {
        if (f == null) {
            throw refuse(NOT_FOUND, "反馈不存在：" + c.opt("id"));
        }
        f.addProperty("is_read", "1");
        return feedback(c, f);
    }

    /** Forwards resumes to colleagues for their review; each row names the resume and the colleague. */
    static JsonElement sendReviews(Call c) {
        JsonArray rows;
        try {
            rows = JsonParser.parseString(c.need("reviewRequests")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw refuse(INVALID, "reviewRequests 应为JSON数组");
        }
        if (rows.size() == 0) {
            throw refuse(MISSING, "请选择要转发的同事");
        }
        List<JsonObject> requests = list(Store.rows(rows));
        for (JsonObject row : requests) {
            c.resume(s(row, "cid"));
            if (!s(row, "jid").isEmpty()) {
                c.position(s(row, "jid"));
            }
            if (s(row, "reviewEmail").isEmpty()) {
                throw refuse(MISSING, "缺少同事的邮箱");
            }
        }
        for (JsonObject row : requests) {
            String email = s(row, "reviewEmail");
            JsonObject e = c.mine("employees").filter(x -> s(x, "email").equalsIgnoreCase(email)).findFirst().orElse(null);
            if (e == null) {
                e = obj("id", c.store.nextId(), "company", c.companyId(), "name", s(row, "reviewName"), "email", email, "mphone", s(row, "mphone"));
                c.store.table("employees").add(e);
            }
            c.store.table("reviews").add(obj("id", c.store.nextId(), "uid", c.account.get("uid"), "resume", s(row, "cid"), "position", s(row, "jid"),
                    "employee", s(e, "id"), "status", 0, "created", Store.now(), "updated", Store.now(), "is_read", "1", "is_weixin", 0,
                    "content", s(row, "content"), "remark", "", "json_remark", new JsonArray()));
        }
        return null;
    }

    // ---- contacts ----

    static JsonElement saveContact(Call c) {
        String name = c.need("name");
        JsonObject contact;
        if (c.opt("id").isEmpty()) {
            contact = obj("id", c.store.nextId(), "uid", c.account.get("uid"), "phone", "");
            c.store.table("contacts").add(contact);
        } else {
            contact = c.one("contacts", c.opt("id"), "联系人");
        }
        contact.addProperty("name", name);
        contact.addProperty("email", c.opt("email"));
        contact.addProperty("mphone", c.opt("mphone"));
        return obj("id", s(contact, "id"));
    }

    // ---- recruitment records of a resume ----

    /** A referral as the resume screens show it (ResumeInterpolateInfo). */
    static JsonObject referralInfo(Call c, JsonObject v) {
        JsonObject r = c.store.find("resumes", "id", s(v, "resume"));
        return obj("interpolate_status", i(v, "status"), "invite_time", l(v, "invite_time"), "resume_time", l(v, "resume_time"),
                "bole_time", l(v, "bole_time"), "bole_info", s(v, "bole_info"), "reward_info", s(v, "reward_info"), "remark", s(v, "remark"),
                "refuse_reason", s(v, "refuse_reason"), "candidate_message", s(v, "candidate_message"),
                "resume_info", s(r, "name") + " " + s(r, "position_name"), "position_name", s(c.store.find("positions", "id", s(v, "position")), "name"));
    }

    private static JsonObject yueta(Call c, JsonObject v) {
        JsonObject fb = v.get("feedback").isJsonObject() ? v.getAsJsonObject("feedback") : new JsonObject();
        return obj("position_name", s(c.store.find("positions", "id", s(v, "position")), "name"),
                "basic", obj("status", PositionApi.statusName(c, s(v, "status")), "status_type", i(v, "status"), "msg", s(v, "msg"), "feedback_at", l(v, "feedback_at"),
                        "created", l(v, "created"), "missed_call_times", s(v, "missed_call_times"), "is_phone_invalid", s(v, "is_phone_invalid")),
                "extra", obj("content", s(v, "content"), "hiredate", "", "remarks", s(fb, "remarks"), "has_offer", i(fb, "has_offer"),
                        "expect_work_at", s(fb, "expect_work_at"), "reason", s(fb, "reason"), "call_time", String.join(",", Store.strings(fb.getAsJsonArray("call_time")))));
    }

    private static JsonObject interview(Call c, JsonObject v) {
        JsonObject r = c.store.find("resumes", "id", s(v, "resume"));
        JsonObject p = c.store.find("positions", "id", s(v, "position"));
        JsonArray rounds = rounds(c, v);
        Store.rows(rounds).forEach(rd -> rd.addProperty("status", i(rd, "status")));
        return obj("id", s(v, "id"), "position_id", s(p, "id"), "position_name", s(p, "name"),
                "interviewDetail", obj("jd_info", obj("id", s(p, "id"), "name", s(p, "name")), "resume_id", s(r, "id"), "resume_name", s(r, "name"),
                        "resume_gender", s(r, "gender"), "offer_status", s(v, "offer_status"), "reason", s(v, "reason"), "interview_info", rounds));
    }

    private static JsonObject reviews(Call c, String positionId, List<JsonObject> reviews) {
        String positionName = s(c.store.find("positions", "id", positionId), "name");
        return obj("position_id", positionId, "position_name", positionName, "feedback", array(reviews.stream().map(v -> obj("id", s(v, "id"),
                "updated", l(v, "updated"), "status", i(v, "status"), "employee_name", s(c.employee(s(v, "employee")), "name"),
                "is_weixin", i(v, "is_weixin"), "position_id", positionId, "position_name", positionName))));
    }

    private static Stream<JsonObject> of(Call c, String table, String resumeId, Predicate<String> position) {
        return c.mine(table).filter(v -> resumeId.equals(s(v, "resume")) && position.test(s(v, "position")));
    }

    /** The record on the resume screen: for one position when jid is given, else for all. */
    static JsonElement resumeRecord(Call c) {
        String id = s(c.resume(c.need("cid")), "id");
        String jid = c.opt("jid");
        Predicate<String> position = p -> jid.isEmpty() || jid.equals(p);
        JsonArray review = new JsonArray();
        Set<String> reviewed = new LinkedHashSet<>();
        of(c, "reviews", id, position).forEach(v -> reviewed.add(s(v, "position")));
        reviewed.forEach(p -> review.add(reviews(c, p, list(of(c, "reviews", id, p::equals)))));
        JsonObject referral = of(c, "referrals", id, position).findFirst().orElse(null);
        boolean more = !jid.isEmpty() && Stream.of("invitations", "interviews", "reviews", "referrals").anyMatch(t -> of(c, t, id, p -> !jid.equals(p)).findAny().isPresent());
        return obj("yueta", array(of(c, "invitations", id, position).map(v -> yueta(c, v))),
                "interview", array(of(c, "interviews", id, position).map(v -> interview(c, v))), "review", review,
                "interpolate", referral == null ? null : referralInfo(c, referral), "show_more", more ? 1 : 0);
    }

    /** The whole record of a resume, one block per position. */
    static JsonElement allRecords(Call c) {
        String id = s(c.resume(c.need("cid")), "id");
        Set<String> positions = new LinkedHashSet<>();
        Stream.of("interviews", "invitations", "reviews", "referrals").forEach(t -> of(c, t, id, p -> true).forEach(v -> positions.add(s(v, "position"))));
        return obj("data", array(positions.stream().map(pid -> {
            JsonObject referral = of(c, "referrals", id, pid::equals).findFirst().orElse(null);
            return obj("position_id", pid, "position_name", s(c.store.find("positions", "id", pid), "name"),
                    "interview", array(of(c, "interviews", id, pid::equals).map(v -> interview(c, v))),
                    "yueta", array(of(c, "invitations", id, pid::equals).map(v -> yueta(c, v))),
                    "review", reviews(c, pid, list(of(c, "reviews", id, pid::equals))),
                    "interpolate", referral == null ? null : referralInfo(c, referral));
        })));
    }
}
