/*
 * Builds the HTTP requests the app sends to its server for logins and device registration,
 * interview reminders and scheduling, resume search, listing, review and purchase, contacts,
 * positions, people-map and archive queries, and account and notification settings. Each static
 * method turns its arguments into string form fields and returns the ApiRequest without sending
 * it; success and failure go to the listener pair the caller passes in. Depending on the method,
 * empty or null inputs are either replaced by a default, usually "", or their keys are left out.
 * The methods keep no state of their own and never call one another, so they can be used in any
 * order; ApiPaths.BASE_URL is the only value they all read. Several methods share an endpoint or a
 * response class, and many calls that only change data parse their response into ApiError.
 */
package com.obrodor.tob.api;

import android.text.TextUtils;

import com.android.volley.Response;
import com.obrodor.lib.common.CommonParams;
import com.obrodor.lib.model.ApiError;
import com.obrodor.lib.network.ApiRequest;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.tob.activities.DisplayUtils;
import com.obrodor.tob.activities.FormatUtils;
import com.obrodor.tob.beans.AccountAndMsgBean;
import com.obrodor.tob.beans.AccountOrMsgSaveBean;
import com.obrodor.tob.beans.AppConfigBean;
import com.obrodor.tob.beans.ArrangeInterviewBean;
import com.obrodor.tob.beans.BootyCallsBean;
import com.obrodor.tob.beans.CVPurchasedBean;
import com.obrodor.tob.beans.CVRecommendBean;
import com.obrodor.tob.beans.CollectResultBean;
import com.obrodor.tob.beans.ContactInfoBean;
import com.obrodor.tob.beans.CreateOrEditContactsResultBean;
import com.obrodor.tob.beans.CvSearchResultBean;
import com.obrodor.tob.beans.DayLoginMissionBean;
import com.obrodor.tob.beans.EmployeeByEmailBean;
import com.obrodor.tob.beans.ExtraPostAssociateBean;
import com.obrodor.tob.beans.FeedbackDetailBean;
import com.obrodor.tob.beans.FeedbackListBean;
import com.obrodor.tob.beans.FlowDetailBean;
import com.obrodor.tob.beans.FlowListBean;
import com.obrodor.tob.beans.ForwardWeixinBean;
import com.obrodor.tob.beans.FrequentContactsBean;
import com.obrodor.tob.beans.FrequentContactsData;
import com.obrodor.tob.beans.GuessLikeBean;
import com.obrodor.tob.beans.HomeIndexBean;
import com.obrodor.tob.beans.InterviewDetailBean;
import com.obrodor.tob.beans.InterviewListBean;
import com.obrodor.tob.beans.InventoryCvListBean;
import com.obrodor.tob.beans.InventoryFunctionsBean;
import com.obrodor.tob.beans.LoginBean;
import com.obrodor.tob.beans.MatchPositionBean;
import com.obrodor.tob.beans.MessageSwitchStatus;
import com.obrodor.tob.beans.MessageUnreadBean;
import com.obrodor.tob.beans.MicroPostsParams;
import com.obrodor.tob.beans.PeopleMapCompanyBean;
import com.obrodor.tob.beans.PeopleMapCompanyFunctionsBean;
import com.obrodor.tob.beans.PeopleMapCvListBean;
import com.obrodor.tob.beans.PositionDetailBean;
import com.obrodor.tob.beans.PositionInfoBean;
import com.obrodor.tob.beans.PositionListBean;
import com.obrodor.tob.beans.PurchaseBean;
import com.obrodor.tob.beans.PurposeInviteListBean;
import com.obrodor.tob.beans.RecommendationBean;
import com.obrodor.tob.beans.RecruitRecordAllBean;
import com.obrodor.tob.beans.RelationGroupBean;
import com.obrodor.tob.beans.RelationResumeListBean;
import com.obrodor.tob.beans.ResumeDetailBean;
import com.obrodor.tob.beans.ResumeDetailRecruitBean;
import com.obrodor.tob.beans.ResumeListBean;
import com.obrodor.tob.beans.ResumeMenuBean;
import com.obrodor.tob.beans.ReviewRequestsBean;
import com.obrodor.tob.beans.SearchHistoryCountBean;
import com.obrodor.tob.beans.UpdateBean;
import com.obrodor.tob.modules.connections.ConnectionsFilterState;
import com.obrodor.tob.modules.cv.CvSearchParams;
import com.obrodor.tob.modules.inventory.CvFilterParams;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each factory method builds its URL from ApiPaths.BASE_URL. It starts the parameter map from
 * CommonParams.create() and attaches DisplayUtils.buildRequestHeaders(). It then returns an
 * ApiRequest that parses the response into the class named last.
 */
public class AppApi extends ApiRequests {

    /**
     * Sends the credentials together with the device token and a fixed device_type of "2". A null
     * token becomes "" so the token key is always present; email and password are put exactly as
     * given.
     */
    public static ApiRequest<LoginBean> login(String email, String password, String token, Response.Listener<LoginBean> listener, Response.ErrorListener errorListener) {
        String allUrl = ApiPaths.BASE_URL + "/app/login";
        Map<String, String> params = CommonParams.create();
        params.put("email", email);
        params.put("password", password);
        params.put("token", token == null ? "" : token);
        params.put("device_type", "2");
        return ApiRequest.create(allUrl, params, listener, errorListener, DisplayUtils.buildRequestHeaders(), LoginBean.class);
    }

    /**
     * Posts the given token to saveDevice with the same fixed device_type value that login sends.
     * The parsed result is an ApiError, as for the other calls here that change data on the
     * server.
     */
    public static ApiRequest<ApiError> saveDevice(String token, Response.Listener<ApiError> listener, Response.ErrorListener errorListener) {
        String allUrl = ApiPaths.BASE_URL + "/app/saveDevice";
        Map<String, String> params = CommonParams.create();
        params.put("token", token);
        params.put("device_type", "2");
        return ApiRequest.create(allUrl, params, listener, errorListener, DisplayUtils.buildRequestHeaders(), ApiError.class);
    }

    /**
     * Fetches one page of interview reminders. The page and size ints are turned into text with
     * String.valueOf, so page 2 with size 20 becomes the fields page=2 and size=20.
     */
    public static ApiRequest<InterviewListBean> getInterviewReminderList(int page, int size, Response.Listener<InterviewListBean> listener, Response.ErrorListener errorListener) {
        String allUrl = ApiPaths.BASE_URL + "/app/interviewReminderList";
        Map<String, String> params = CommonParams.create();
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));
        return ApiRequest.create(allUrl, params, listener, errorListener, DisplayUtils.buildRequestHeaders(), InterviewListBean.class);
    }

    /**
     * Uses the same endpoint and response class as getInterviewReminderList and adds one more
     * field, type, so the two requests differ only in whether type is present. For example, page
     * 1, size 10, type 3 sends page=1, size=10, type=3.
     */
    public static ApiRequest<InterviewListBean> getInterviewReminderListByType(int page, int size, int type, Response.Listener<InterviewListBean> listener, Response.ErrorListener errorListener) {
        String allUrl = ApiPaths.BASE_URL + "/app/interviewReminderList";
        Map<String, String> params = CommonParams.create();
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));
        params.put("type", String.valueOf(type));
        return ApiRequest.create(allUrl, params, listener, errorListener, DisplayUtils.buildRequestHeaders(), InterviewListBean.class);
    }

    /**
     * Looks up a single reminder by the pair round_id and recruit_id. Both ids are passed through
     * unchanged, with no substitution for empty values.
     */
    public static ApiRequest<InterviewDetailBean> getInterviewReminderDetail(String roundId, String recruitId, Response.Listener<InterviewDetailBean> listener, Response.ErrorListener errorListener) {
        String allUrl = ApiPaths.BASE_URL + "/app/interviewReminderDetail";
        Map<String, String> params = CommonParams.create();
        params.put("round_id", roundId);
        params.put("recruit_id", recruitId);
        return ApiRequest.create(allUrl, params, listener, errorListener, DisplayUtils.buildRequestHeaders(), InterviewDetailBean.class);
    }

    /**
     * The listener and error listener come before page and size here, unlike the reminder list
     * methods. Page and size arrive as strings and are sent verbatim, so callers must already have
     * formatted them as numbers.
     */
    public static ApiRequest<PositionListBean> getIssuePositionList(final Response.Listener<PositionListBean> listener, final Response.ErrorListener errorListener, String page, String size) {
        String allUrl = ApiPaths.BASE_URL + "/app/issuePositionList";
        Map<String, String> params = CommonParams.create();
        params.put("page", page);
        params.put("size", size);
        return ApiRequest.create(allUrl, params, listener, errorListener, DisplayUtils.buildRequestHeaders(), PositionListBean.class);
    }

    /**
     * The key is the camel-case positionId, while enterOfferProcess sends a position as
     * position_id; each key is sent exactly as written.
     */
    public static ApiRequest<PositionDetailBean> getPositionDetail(String positionId, Response.Listener<PositionDetailBean> listener, final Response.ErrorListener errorListener) {
        String allUrl = ApiPaths.BASE_URL + "/app/positionDetail";
        Map<String, String> params = CommonParams.create();
        params.put("positionId", positionId);
        return ApiRequest.create(allUrl, params, listener, errorListener, DisplayUtils.buildRequestHeaders(), PositionDetailBean.class);
    }

    /**
     * Pages through the interview flow list. The ints are converted with String.valueOf, and the
     * response is parsed into FlowListBean, the list counterpart of the FlowDetailBean that
     * getInterviewDetail returns.
     */
    public static ApiRequest<FlowListBean> getInterviewList(int page, int size, Response.Listener<FlowListBean> listener, Response.ErrorListener errorListener) {
        String allUrl = ApiPaths.BASE_URL + "/app/interviewList";
        Map<String, String> params = CommonParams.create();
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));
        return ApiRequest.create(allUrl, params, listener, errorListener, DisplayUtils.buildRequestHeaders(), FlowListBean.class);
    }

    /**
     * Fetches one interview flow by recruit_id alone. getInterviewReminderDetail, by contrast,
     * needs both a round id and a recruit id.
     */
    public static ApiRequest<FlowDetailBean> getInterviewDetail(String recruitId, Response.Listener<FlowDetailBean> listener, Response.ErrorListener errorListener) {
        String allUrl = ApiPaths.BASE_URL + "/app/interviewDetail";
        Map<String, String> params = CommonParams.create();
        params.put("recruit_id", recruitId);
        return ApiRequest.create(allUrl, params, listener, errorListener, DisplayUtils.buildRequestHeaders(), FlowDetailBean.class);
    }

    /**
     * Sends the employee id and new mphone unchanged. Like the other update calls in this class,
     * the response is parsed into ApiError rather than a dedicated bean.
     */
    public static ApiRequest<ApiError> editEmployeePhone(String id, String mphone, Response.Listener<ApiError> listener, Response.ErrorListener errorListener) {
        String allUrl = ApiPaths.BASE_URL + "/app/editEmployeePhone";
        Map<String, String> params = CommonParams.create();
        params.put("id", id);
        params.put("mphone", mphone);
        return ApiRequest.create(allUrl, params, listener, errorListener, DisplayUtils.buildRequestHeaders(), ApiError.class);
    }

    /**
     * The path segment and the field name are spelled differently; each is sent exactly as it is
     * written here.
     */
    public static ApiRequest<ContactInfoBean> getContactByJid(String jid, Response.Listener<ContactInfoBean> listener, final Response.ErrorListener errorListener) {
        String allUrl = ApiPaths.BASE_URL + "/app/getcontactbyjd";
        Map<String, String> params = CommonParams.create();
        params.put("jid", jid);
        return ApiRequest.create(allUrl, params, listener, errorListener, DisplayUtils.buildRequestHeaders(), ContactInfoBean.class);
    }

    /**
     * Pages through feedback with int page and size. getResumeReview parses into the same
     * FeedbackListBean from a different endpoint.
     */
    public static ApiRequest<FeedbackListBean> getFeedbackList(final Response.Listener<FeedbackListBean> listener, final Response.ErrorListener errorListener, int page, int size) {
        String allUrl = ApiPaths.BASE_URL + "/app/feedbackList";
        Map<String, String> params = CommonParams.create();
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));
        return ApiRequest.create(allUrl, params, listener, errorListener, DisplayUtils.buildRequestHeaders(), FeedbackListBean.class);
    }

    /**
     * Sends nothing beyond the common parameters, so whatever identifies the session must come
     * from CommonParams.create() or the request headers.
     */
    public static ApiRequest<ApiError> logout(final Response.Listener<ApiError> listener, final Response.ErrorListener errorListener) {
        String allUrl = ApiPaths.BASE_URL + "/app/logout";
        Map<String, String> params = CommonParams.create();
        return ApiRequest.create(allUrl, params, listener, errorListener, DisplayUtils.buildRequestHeaders(), ApiError.class);
    }

    /**
     * getResumeReviewDetail below differs from this method only in its path; both take an id and
     * parse into FeedbackDetailBean.
     */
    public static ApiRequest<FeedbackDetailBean> getFeedbackDetail(final Response.Listener<FeedbackDetailBean> listener, final Response.ErrorListener errorListener, String id) {
        String allUrl = ApiPaths.BASE_URL + "/app/feedbackDetail";
        Map<String, String> params = CommonParams.create();
        params.put("id", id);
        return ApiRequest.create(allUrl, params, listener, errorListener, DisplayUtils.buildRequestHeaders(), FeedbackDetailBean.class);
    }

    /**
     * Same id parameter and response class as getFeedbackDetail, but sent to resume_review_detail.
     */
    public static ApiRequest<FeedbackDetailBean> getResumeReviewDetail(final Response.Listener<FeedbackDetailBean> listener, final Response.ErrorListener errorListener, String id) {
        String allUrl = ApiPaths.BASE_URL + "/app/resume_review_detail";
        Map<String, String> params = CommonParams.create();
        params.put("id", id);
        return ApiRequest.create(allUrl, params, listener, errorListener, DisplayUtils.buildRequestHeaders(), FeedbackDetailBean.class);
    }

    /**
     * Flattens an ArrangeInterviewBean into form keys grouped under interview[...] and
     * employee[...] prefixes, plus the top-level operationType, rounds and request_id. Some
     * optional text fields are replaced by "" when SystemUtils.isEmptyOrNull reports them empty.
     * Others are put unchanged, and several are converted with toString().
     */
    public static ApiRequest<ApiError> arrangeInterview(Response.Listener<ApiError> listener, Response.ErrorListener errorListener,
            ArrangeInterviewBean arrangeBean, String requestId) {
        String allUrl = ApiPaths.BASE_URL + "/app/arrangeInterview";
        Map<String, String> params = CommonParams.create();
        params.put("operationType", arrangeBean.operationType);
        // The bean's roundID field is sent under the key rounds.
        params.put("rounds", arrangeBean.roundID);
        params.put("interview[jid]", arrangeBean.jid);
        params.put("interview[startTime]", arrangeBean.startTime);
        params.put("interview[cid]", arrangeBean.cid);
        params.put("interview[contactName]", arrangeBean.contactName);
        params.put("interview[contactAddress]", arrangeBean.contactAddress);
        params.put("interview[contactPhone]", arrangeBean.contactPhone);
        params.put("interview[companyName]", arrangeBean.companyName);
        // These employee fields are converted with toString(), so each must be a non-null object.
        // The text their toString() produces is what the server receives.
        params.put("employee[interviewName]", arrangeBean.interviewName.toString());
        params.put("employee[email]", arrangeBean.email.toString());
        params.put("employee[stime]", arrangeBean.stime.toString());
        // Optional text fields that SystemUtils.isEmptyOrNull reports empty are sent as "", so
        // their keys are always present in the request.
        params.put("interview[comment]", SystemUtils.isEmptyOrNull(arrangeBean.comment) ? "" : arrangeBean.comment);
        params.put("interview[mailToCandidate]", arrangeBean.mailToCandidate);
        // content is cast to CharSequence for the emptiness check and is sent through toString()
        // when it is not empty.
        params.put("employee[content]", SystemUtils.isEmptyOrNull((CharSequence) arrangeBean.content) ? "" : arrangeBean.content.toString());
        params.put("employee[template_id]", arrangeBean.template_id.toString());
        params.put("interview[sms]", SystemUtils.isEmptyOrNull(arrangeBean.sms) ? "" : arrangeBean.sms);
        params.put("interview[candidatePhone]", SystemUtils.isEmptyOrNull(arrangeBean.candidatePhone) ? "" : arrangeBean.candidatePhone);
        params.put("interview[smsToCandidate]", arrangeBean.smsToCandidate);
        params.put("employee[interviewerPhone]", SystemUtils.isEmptyOrNull(arrangeBean.interviewerPhone) ? "" : arrangeBean.interviewerPhone);
        params.put("employee[smsToInterviewer]", arrangeBean.smsToInterviewer);
        params.put("interview[candidateEmail]", SystemUtils.isEmptyOrNull(arrangeBean.candidateEmail) ? "" : arrangeBean.candidateEmail);
        // request_id is always sent: "" when it is empty, otherwise the given id. getResumeDetail
        // and markMismatch instead leave the key out.
        params.put("request_id", SystemUtils.isEmptyOrNull(requestId) ? "" : requestId);
        params.put("employee[mailToInterviewer]", arrangeBean.mailToInterviewer.toString());
        // When mphone's string form is empty, the value returned by FormatUtils.emptyJsonArray()
        // is sent in its place; otherwise mphone's toString() text is sent.
        params.put("employee[mphone]", SystemUtils.isEmptyOrNull(arrangeBean.mphone.toString()) ? FormatUtils.emptyJsonArray() : arrangeBean.mphone.toString());
        return ApiRequest.create(allUrl, params, listener, errorListener, DisplayUtils.buildRequestHeaders(), ApiError.class);
    }

    /**
     * Sends a fixed platform_type of "2" and the caller's channel int converted with
     * String.valueOf; the result is parsed into UpdateBean.
     */
    public static ApiRequest<UpdateBean> getVersion(int channel, Response.Listener<UpdateBean> listener, Response.ErrorListener errorListener) {
        String allUrl = ApiPaths.BASE_URL + "/app/version";
        Map<String, String> params = CommonParams.create();
        params.put("platform_type", "2");
        params.put("channel", String.valueOf(channel));
        return ApiRequest.create(allUrl, params, listener, errorListener, DisplayUtils.buildRequestHeaders(), UpdateBean.class);
    }

    /**
     * Needs no arguments beyond the common parameters. The response is an AccountAndMsgBean.
     */
    public static ApiRequest<AccountAndMsgBean> getAccountInfo(final Response.Listener<AccountAndMsgBean> listener, final Response.ErrorListener errorListener) {
        String allUrl = ApiPaths.BASE_URL + "/app/getAccountInfo";
        Map<String, String> params = CommonParams.create();
        return ApiRequest.create(allUrl, params, listener, errorListener, DisplayUtils.buildRequestHeaders(), AccountAndMsgBean.class);
    }

    /**
     * Adds only the fields that SystemUtils.isEmptyOrNull reports as non-empty. A bean with just
     * contactName set sends only contactName beside the common parameters, and an empty field is
     * left out rather than sent as an empty value.
     */
    public static ApiRequest<ApiError> saveAccountInfo(final Response.Listener<ApiError> listener, final Response.ErrorListener errorListener, AccountOrMsgSaveBean params) {
        String allUrl = ApiPaths.BASE_URL + "/app/saveAccountInfo";
        Map<String, String> paramsMap = CommonParams.create();
        if (!SystemUtils.isEmptyOrNull(params.oldPassword))
            paramsMap.put("oldPassword", params.oldPassword);
        if (!SystemUtils.isEmptyOrNull(params.password))
            paramsMap.put("password", params.password);
        if (!SystemUtils.isEmptyOrNull(params.contactName))
            paramsMap.put("contactName", params.contactName);
        if (!SystemUtils.isEmptyOrNull(params.contactGender))
            paramsMap.put("contactGender", params.contactGender);
        if (!SystemUtils.isEmptyOrNull(params.contactEmail))
            paramsMap.put("contactEmail", params.contactEmail);
        return ApiRequest.create(allUrl, paramsMap, listener, errorListener, DisplayUtils.buildRequestHeaders(), ApiError.class);
    }

    /**
     * Each switch is written with String.valueOf. The bean's bootycalls_switch value goes out
     * under the key is_purpose_notice, while every other switch keeps its own field name as the
     * key.
     */
    public static ApiRequest<ApiError> saveDeviceSettings(final Response.Listener<ApiError> listener, final Response.ErrorListener errorListener, MessageSwitchStatus status) {
        String allUrl = ApiPaths.BASE_URL + "/app/saveDeviceSettings";
        Map<String, String> params = CommonParams.create();
        params.put("message_switch", String.valueOf(status.message_switch));
        params.put("feedback_switch", String.valueOf(status.feedback_switch));
        params.put("is_purpose_notice", String.valueOf(status.bootycalls_switch));
        params.put("interpolate_switch", String.valueOf(status.interpolate_switch));
        params.put("forwardfeedback_switch", String.valueOf(status.forwardfeedback_switch));
        params.put("deliveryresume_switch", String.valueOf(status.deliveryresume_switch));
        params.put("usermap_switch", String.valueOf(status.usermap_switch));
        return ApiRequest.create(allUrl, params, listener, errorListener, DisplayUtils.buildRequestHeaders(), ApiError.class);
    }

    /**
     * Looks up an employee by the email string, passed unchanged.
     */
    public static ApiRequest<EmployeeByEmailBean> getEmployeeByEmail(final Response.Listener<EmployeeByEmailBean> listener, final Response.ErrorListener errorListener, String email) {
        String allUrl = ApiPaths.BASE_URL + "/app/getemployeebyemail";
        Map<String, String> params = CommonParams.create();
        params.put("email", email);
        return ApiRequest.create(allUrl, params, listener, errorListener, DisplayUtils.buildRequestHeaders(), EmployeeByEmailBean.class);
    }

    /**
     * Takes no filter; only the common parameters and headers are sent.
     */
    public static ApiRequest<ResumeMenuBean> getResumeMenu(Response.Listener<ResumeMenuBean> listener, Response.ErrorListener errorListener) {
        String allUrl = ApiPaths.BASE_URL + "/app/resume_menu";
        Map<String, String> params = CommonParams.create();
        return ApiRequest.create(allUrl, params, listener, errorListener, DisplayUtils.buildRequestHeaders(), ResumeMenuBean.class);
    }

    /**
     * A null type becomes "", so the type key is always present; page and size are converted from
     * ints.
     */
    public static ApiRequest<ResumeListBean> getResumeListByType(String type, int page, int size, Response.Listener<ResumeListBean> listener, Response.ErrorListener errorListener) {
        String allUrl = ApiPaths.BASE_URL + "/app/get_resume_list_by_type";
        Map<String, String> params = CommonParams.create();
        params.put("type", type == null ? "" : type);
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));
        return ApiRequest.create(allUrl, params, listener, errorListener, DisplayUtils.buildRequestHeaders(), ResumeListBean.class);
    }

    /**
     * Same response class as getFeedbackList, from get_resume_review, with an extra type int. For
     * example, page 1, size 20, type 2 sends page=1, size=20, type=2.
     */
    public static ApiRequest<FeedbackListBean> getResumeReview(final Response.Listener<FeedbackListBean> listener, final Response.ErrorListener errorListener,
            int page, int size, int type) {
        String allUrl = ApiPaths.BASE_URL + "/app/get_resume_review";
        Map<String, String> params = CommonParams.create();
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));
        params.put("type", String.valueOf(type));
        return ApiRequest.create(allUrl, params, listener, errorListener, DisplayUtils.buildRequestHeaders(), FeedbackListBean.class);
    }

    /**
     * request_id is added only when TextUtils.isEmpty is false, that is, when it is neither null
     * nor zero length. With requestId null or "", only id is sent.
     */
    public static ApiRequest<ResumeDetailBean> getResumeDetail(String id, String requestId, Response.Listener<ResumeDetailBean> listener, Response.ErrorListener errorListener) {
        String allUrl = ApiPaths.BASE_URL + "/app/resume_detail";
        Map<String, String> params = CommonParams.create();
        params.put("id", id);
        if (!TextUtils.isEmpty(requestId)) {
            params.put("request_id", requestId);
        }
        return ApiRequest.create(allUrl, params, listener, errorListener, DisplayUtils.buildRequestHeaders(), ResumeDetailBean.class);
    }

    /**
     * The boolean picks the action text: true sends type=insert and false sends type=cancel.
     * class_id is always "0", and a null jdId is sent as "".
     */
    public static ApiRequest<CollectResultBean> favorResume(String rid, String jdId, boolean favor, Response.Listener<CollectResultBean> listener, Response.ErrorListener errorListener) {
        String allUrl = ApiPaths.BASE_URL + "/app/resumeFavor";
        Map<String, String> params = CommonParams.create();
        params.put("rid", rid);
        params.put("jd_id", jdId == null ? "" : jdId);
        params.put("type", favor ? "insert" : "cancel");
        params.put("class_id", "0");
        return ApiRequest.create(allUrl, params, listener, errorListener, DisplayUtils.buildRequestHeaders(), CollectResultBean.class);
    }

    /**
     * Packs every non-null ReviewRequestsBean into one JSON array sent as the single field
     * reviewRequests. A null or empty array sends "[]", and null entries are skipped, so [a, null,
     * b] yields two objects.
     */
    public static ApiRequest<ApiError> submitReview(String requestId, ReviewRequestsBean[] reviewRequests, Response.Listener<ApiError> listener, Response.ErrorListener errorListener) {
        String allUrl = ApiPaths.BASE_URL + "/app/review";
        JSONArray array = new JSONArray();
        if (reviewRequests != null && reviewRequests.length > 0) {
            for (int i = 0; i < reviewRequests.length; i++) {
                // Skipping null entries keeps the array free of empty objects but means the array
                // positions no longer match the input positions.
                if (reviewRequests[i] == null) continue;
                JSONObject object = new JSONObject();
                try {
                    object.put("content", reviewRequests[i].content);
                    object.put("reviewEmail", reviewRequests[i].reviewEmail);
                    object.put("reviewName", reviewRequests[i].reviewName);
                    object.put("cid", reviewRequests[i].cid);
                    object.put("jid", reviewRequests[i].jid);
                    // mphone and interviewerPhone are replaced by "" when empty, while content,
                    // names, emails and ids are put as they are.
                    object.put("mphone", SystemUtils.isEmptyOrNull((CharSequence) reviewRequests[i].mphone) ? "" : reviewRequests[i].mphone);
                    // smsToInterviewer is sent as a string made by String.valueOf rather than as a
                    // JSON number or boolean.
                    object.put("smsToInterviewer", String.valueOf(reviewRequests[i].smsToInterviewer));
                    object.put("interviewerPhone", SystemUtils.isEmptyOrNull((CharSequence) reviewRequests[i].interviewerPhone) ? "" : reviewRequests[i].interviewerPhone);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                array.put(object);
            }
        }
        Map<String, String> params = CommonParams.create();
        // JSONArray.toString produces compact JSON text, so the whole list travels as one string
        // field rather than as bracketed form keys.
        params.put("reviewRequests", array.toString());
        // request_id is always sent, as "" when it is empty.
        params.put("request_id", SystemUtils.isEmptyOrNull(requestId) ? "" : requestId);
        return ApiRequest.create(allUrl, params, listener, errorListener, DisplayUtils.buildRequestHeaders(), ApiError.class);
    }

    /**
     * Takes only the common parameters; the response is an AppConfigBean.
     */
    public static ApiRequest<AppConfigBean> getAppConfig(final Response.Listener<AppConfigBean> listener, final Response.ErrorListener errorListener) {
        String allUrl = ApiPaths.BASE_URL + "/app/get_app_config";
        Map<String, String> params = CommonParams.create();
        return ApiRequest.create(allUrl, params, listener, errorListener, DisplayUtils.buildRequestHeaders(), AppConfigBean.class);
    }

    /**
     * Every field is replaced by "" when empty, so all four keys (status, reason, position_id and
     * resume_id) are always sent.
     */
    public static ApiRequest<ApiError> enterOfferProcess(final Response.Listener<ApiError> listener, final Response.ErrorListener errorListener,
            String positionId, String resumeId, String status, String reason) {
        String allUrl = ApiPaths.BASE_URL + "/app/enterOfferProcess";
        Map<String, String> params = CommonParams.create();
        params.put("status", SystemUtils.isEmptyOrNull(status) ? "" : status);
        params.put("reason", SystemUtils.isEmptyOrNull(reason) ? "" : reason);
        params.put("position_id", SystemUtils.isEmptyOrNull(positionId) ? "" : positionId);
        params.put("resume_id", SystemUtils.isEmptyOrNull(resumeId) ? "" : resumeId);
        return ApiRequest.create(allUrl, params, listener, errorListener, DisplayUtils.buildRequestHeaders(), ApiError.class);
    }

    /**
     * Unlike enterOfferProcess, an empty status defaults to "0" rather than "", while id and
     * reason fall back to "".
     */
    public static ApiRequest<ApiError> saveOfferStatus(final Response.Listener<ApiError> listener, final Response.ErrorListener errorListener,
            String id, String status, String reason) {
        String allUrl = ApiPaths.BASE_URL + "/app/saveOfferStatus";
        Map<String, String> params = CommonParams.create();
        params.put("id", SystemUtils.isEmptyOrNull(id) ? "" : id);
        params.put("status", SystemUtils.isEmptyOrNull(status) ? "0" : status);
        params.put("reason", SystemUtils.isEmptyOrNull(reason) ? "" : reason);
        return ApiRequest.create(allUrl, params, listener, errorListener, DisplayUtils.buildRequestHeaders(), ApiError.class);
    }


    /**
     * Takes only the common parameters; unread counts come back in MessageUnreadBean.
     */
    public static ApiRequest<MessageUnreadBean> getUnreadMsg(final Response.Listener<MessageUnreadBean> listener, final Response.ErrorListener errorListener) {
        String allUrl = ApiPaths.BASE_URL + "/app/get_unread_msg";
        Map<String, String> params = CommonParams.create();
        return ApiRequest.create(allUrl, params, listener, errorListener, DisplayUtils.buildRequestHeaders(), MessageUnreadBean.class);
    }

    /**
     * All five values are passed through verbatim, with no empty substitution; pageName goes out
     * under the lower-case key pagename. markMismatch is a separate endpoint that sends only
     * resume_id and an optional request_id.
     */
    public static ApiRequest<ApiError> doMismatch(String rid, String jid, String reason, String rejectReason, String pageName,
            final Response.Listener<ApiError> listener, final Response.ErrorListener errorListener) {
        String allUrl = ApiPaths.BASE_URL + "/app/doMismatch";
        Map<String, String> params = CommonParams.create();
        params.put("rid", rid);
        params.put("jid", jid);
        params.put("reason", reason);
        params.put("reject_reason", rejectReason);
        params.put("pagename", pageName);
        return ApiRequest.create(allUrl, params, listener, errorListener, DisplayUtils.buildRequestHeaders(), ApiError.class);
    }

    /**
     * Sends sendPerson, recruit_id and round_id unchanged. The same pair of ids also identifies a
     * reminder in getInterviewReminderDetail.
     */
    public static ApiRequest<ApiError> cancelInterview(String sendPerson, String recruitId, String roundId, Response.Listener<ApiError> listener, Response.ErrorListener errorListener) {
        String allUrl = ApiPaths.BASE_URL + "/app/cancelInterview";
        Map<String, String> params = CommonParams.create();
        params.put("sendPerson", sendPerson);
        params.put("recruit_id", recruitId);
        params.put("round_id", roundId);
        return ApiRequest.create(allUrl, params, listener, errorListener, DisplayUtils.buildRequestHeaders(), ApiError.class);
    }

    /**
     * Copies only the non-empty text filters and the true boolean flags of CvSearchParams into
     * snake-case keys, then always appends page and size. For example, keyword "java" with
     * edu211985 true and everything else empty sends keywords=java, edu_211_985=1, page and size.
     */
    public static ApiRequest<CvSearchResultBean> searchKeywords(CvSearchParams queryParams, int page, int size,
            Response.Listener<CvSearchResultBean> listener, Response.ErrorListener errorListener) {
        String allUrl = ApiPaths.BASE_URL + "/app/keySearch";
        Map<String, String> params = CommonParams.create();
        // The keyword field is sent under the plural key keywords, the same key getHistoryNewCount
        // uses.
        if (!TextUtils.isEmpty(queryParams.keyword)) {
            params.put("keywords", queryParams.keyword);
        }
        if (!TextUtils.isEmpty(queryParams.industry)) {
            params.put("industry", queryParams.industry);
        }
        if (!TextUtils.isEmpty(queryParams.feLocation)) {
            params.put("fe_location", queryParams.feLocation);
        }
        if (!TextUtils.isEmpty(queryParams.showSrcAttr)) {
            params.put("show_src_attr", queryParams.showSrcAttr);
        }
        if (!TextUtils.isEmpty(queryParams.edu)) {
            params.put("edu", queryParams.edu);
        }
        if (!TextUtils.isEmpty(queryParams.updatedAt)) {
            params.put("updated_at", queryParams.updatedAt);
        }
        if (!TextUtils.isEmpty(queryParams.workYear)) {
            params.put("workyear", queryParams.workYear);
        }
        if (!TextUtils.isEmpty(queryParams.gender)) {
            params.put("gender", queryParams.gender);
        }
        if (!TextUtils.isEmpty(queryParams.age)) {
            params.put("age", queryParams.age);
        }
        if (!TextUtils.isEmpty(queryParams.hopeMoney)) {
            params.put("hope_money", queryParams.hopeMoney);
        }
        if (!TextUtils.isEmpty(queryParams.allFunctionTagAttr)) {
            params.put("all_function_tag_attr", queryParams.allFunctionTagAttr);
        }
        if (!TextUtils.isEmpty(queryParams.currentStatus)) {
            params.put("current_status", queryParams.currentStatus);
        }
        // Each boolean flag adds its key with "1" only when it is true. A false flag leaves the
        // key out entirely and is never sent as "0".
        if (queryParams.updatedAtDayDesc) {
            params.put("updated_at_day_desc", "1");
        }
        if (queryParams.edu211985) {
            params.put("edu_211_985", "1");
        }
        if (queryParams.corpTradeIsTop) {
            params.put("corp_trade_istop", "1");
        }
        if (queryParams.avgDutyMonth) {
            params.put("avg_duty_month", "1");
        }
        if (!TextUtils.isEmpty(queryParams.currentLocationAttr)) {
            params.put("current_location_attr", queryParams.currentLocationAttr);
        }
        if (!TextUtils.isEmpty(queryParams.expectantLocationAttr)) {
            params.put("expectant_location_attr", queryParams.expectantLocationAttr);
        }
        if (!TextUtils.isEmpty(queryParams.registerLocationAttr)) {
            params.put("register_location_attr", queryParams.registerLocationAttr);
        }
        // page and size are added after all the filters and are always present, even when every
        // filter is empty.
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));
        return ApiRequest.create(allUrl, params, listener, errorListener, DisplayUtils.buildRequestHeaders(), CvSearchResultBean.class);
    }

    /**
     * Takes page and size as strings, passed verbatim; getDirDataList below has the same shape but
     * uses a different path and response class.
     */
    public static ApiRequest<FrequentContactsBean> getContactList(String pageIndex, String pageSize, Response.Listener<FrequentContactsBean> listener, Response.ErrorListener errorListener) {
        String allUrl = ApiPaths.BASE_URL + "/app/getContactList";
        Map<String, String> params = CommonParams.create();
        params.put("size", pageSize);
        params.put("page", pageIndex);
        return ApiRequest.create(allUrl, params, listener, errorListener, DisplayUtils.buildRequestHeaders(), FrequentContactsBean.class);
    }

    /**
     * Same parameters as getContactList, sent to dirdatalist and parsed into CVPurchasedBean.
     */
    public static ApiRequest<CVPurchasedBean> getDirDataList(String pageIndex, String pageSize, Response.Listener<CVPurchasedBean> listener, Response.ErrorListener errorListener) {
        String allUrl = ApiPaths.BASE_URL + "/app/dirdatalist";
        Map<String, String> params = CommonParams.create();
        params.put("size", pageSize);
        params.put("page", pageIndex);
        return ApiRequest.create(allUrl, params, listener, errorListener, DisplayUtils.buildRequestHeaders(), CVPurchasedBean.class);
    }

    /**
     * Removes a contact by id; the id is put unchanged and the result is an ApiError.
     */
    public static ApiRequest<ApiError> deleteContact(String id, final Response.Listener<ApiError> listener, final Response.ErrorListener errorListener) {
        String allUrl = ApiPaths.BASE_URL + "/app/deleteContact";
        Map<String, String> params = CommonParams.create();
        params.put("id", id);
        return ApiRequest.create(allUrl, params, listener, errorListener, DisplayUtils.buildRequestHeaders(), ApiError.class);
    }

    /**
     * An empty or null id is sent as "", so the id key is always present. name, email and mphone
     * are put as they are.
     */
    public static ApiRequest<CreateOrEditContactsResultBean> saveContact(FrequentContactsData contactsData, final Response.Listener<CreateOrEditContactsResultBean> listener, final Response.ErrorListener errorListener) {
        String allUrl = ApiPaths.BASE_URL + "/app/saveContact";
        Map<String, String> params = CommonParams.create();
        params.put("id", SystemUtils.isEmptyOrNull(contactsData.id) ?  "" : contactsData.id);
        params.put("name", contactsData.name);
        params.put("email", contactsData.email);
        params.put("mphone", contactsData.mphone);
        return ApiRequest.create(allUrl, params, listener, errorListener, DisplayUtils.buildRequestHeaders(), CreateOrEditContactsResultBean.class);
    }

    /**
     * Pages through purpose-invite records narrowed by a status int; all three ints are converted
     * with String.valueOf.
     */
    public static ApiRequest<PurposeInviteListBean> getPurposeInviteRecordList(int status, int page, int size, Response.Listener<PurposeInviteListBean> listener, Response.ErrorListener errorListener) {
        String allUrl = ApiPaths.BASE_URL + "/app/getPurposeInviteRecordList";
        Map<String, String> params = CommonParams.create();
        params.put("status", String.valueOf(status));
        params.put("size", String.valueOf(size));
        params.put("page", String.valueOf(page));
        return ApiRequest.create(allUrl, params, listener, errorListener, DisplayUtils.buildRequestHeaders(), PurposeInviteListBean.class);
    }

    /**
     * Copies five MicroPostsParams fields unchanged into keys of the same names; no field is
     * defaulted or skipped.
     */
    public static ApiRequest<ApiError> publishPosition(MicroPostsParams postParams, Response.Listener<ApiError> listener, final Response.ErrorListener errorListener) {
        String allUrl = ApiPaths.BASE_URL + "/app/publishposition";
        Map<String, String> params = CommonParams.create();
        params.put("experience_begin", postParams.experience_begin);
        params.put("experience_end", postParams.experience_end);
        params.put("degree_id", postParams.degree_id);
        params.put("name", postParams.name);
        params.put("city_ids", postParams.city_ids);
        return ApiRequest.create(allUrl, params, listener, errorListener, DisplayUtils.buildRequestHeaders(), ApiError.class);
    }

    /**
     * Sends only a size, with no page, so each call asks for a single batch of that size.
     */
    public static ApiRequest<RecommendationBean> getRecommendation(int size, final Response.Listener<RecommendationBean> listener, final Response.ErrorListener errorListener) {
        String allUrl = ApiPaths.BASE_URL + "/app/recommendation";
        Map<String, String> params = CommonParams.create();
        params.put("size", String.valueOf(size));
        return ApiRequest.create(allUrl, params, listener, errorListener, DisplayUtils.buildRequestHeaders(), RecommendationBean.class);
    }

    /**
     * Pages through position names; the result is a MatchPositionBean.
     */
    public static ApiRequest<MatchPositionBean> getPositionNameList(int page, int size, Response.Listener<MatchPositionBean> listener, final Response.ErrorListener errorListener) {
        String allUrl = ApiPaths.BASE_URL + "/app/getPositionNameList";
        Map<String, String> params = CommonParams.create();
        params.put("size", String.valueOf(size));
        params.put("page", String.valueOf(page));
        return ApiRequest.create(allUrl, params, listener, errorListener, DisplayUtils.buildRequestHeaders(), MatchPositionBean.class);
    }

    /**
     * jdId is already a String and is sent under jd_id, together with int page and size converted
     * to text.
     */
    public static ApiRequest<CVRecommendBean> getMatchList(String jdId, int page, int size, Response.Listener<CVRecommendBean> listener, final Response.ErrorListener errorListener) {
        String allUrl = ApiPaths.BASE_URL + "/app/getMatchList";
        Map<String, String> params = CommonParams.create();
        params.put("jd_id", String.valueOf(jdId));
        params.put("size", String.valueOf(size));
        params.put("page", String.valueOf(page));
        return ApiRequest.create(allUrl, params, listener, errorListener, DisplayUtils.buildRequestHeaders(), CVRecommendBean.class);
    }

    /**
     * resume_id is always sent; request_id is added only when TextUtils.isEmpty reports it
     * non-empty.
     */
    public static ApiRequest<ApiError> markMismatch(String resumeId, String requestId, Response.Listener<ApiError> listener, Response.ErrorListener errorListener) {
        String allUrl = ApiPaths.BASE_URL + "/app/markMismatch";
        Map<String, String> params = CommonParams.create();
        params.put("resume_id", resumeId);
        if (!TextUtils.isEmpty(requestId)) {
            params.put("request_id", requestId);
        }
        return ApiRequest.create(allUrl, params, listener, errorListener, DisplayUtils.buildRequestHeaders(), ApiError.class);
    }

    /**
     * Fetches one position's info by id; the result is a PositionInfoBean.
     */
    public static ApiRequest<PositionInfoBean> getPositionInfo(String id, Response.Listener<PositionInfoBean> listener, final Response.ErrorListener errorListener) {
        String allUrl = ApiPaths.BASE_URL + "/app/getPositionInfo";
        Map<String, String> params = CommonParams.create();
        params.put("id", String.valueOf(id));
        return ApiRequest.create(allUrl, params, listener, errorListener, DisplayUtils.buildRequestHeaders(), PositionInfoBean.class);
    }

    /**
     * Sends the purpose invite with its position name, salary range, address, content and ids.
     * request_id falls back to "" when empty, and the text fields go through String.valueOf.
     */
    public static ApiRequest<BootyCallsBean> savePurposeInvite(int purposeInviteList, String requestId, String jid, String jdName, String salaryBegin, String salaryEnd, String contactAddress, String content, String cid, int isGold, final Response.Listener<BootyCallsBean> listener, final Response.ErrorListener errorListener) {
        String allUrl = ApiPaths.BASE_URL + "/app/savePurposeInvite";
        Map<String, String> params = CommonParams.create();
        params.put("request_id", SystemUtils.isEmptyOrNull(requestId) ? "" : requestId);
        // is_list is normalized to two values: purposeInviteList 1 sends "1", while any other
        // value, such as 0 or 2, sends "0".
        params.put("is_list", purposeInviteList == 1 ? "1" : "0");
        params.put("jid", String.valueOf(jid));
        params.put("jdname", String.valueOf(jdName));
        params.put("salary_begin", String.valueOf(salaryBegin));
        params.put("salary_end", String.valueOf(salaryEnd));
        params.put("contactAddress", String.valueOf(contactAddress));
        params.put("content", String.valueOf(content));
        params.put("cid", String.valueOf(cid));
        // isGold is sent as the decimal text of the int, with no normalization, unlike is_list.
        params.put("is_gold", String.valueOf(isGold));
        return ApiRequest.create(allUrl, params, listener, errorListener, DisplayUtils.buildRequestHeaders(), BootyCallsBean.class);
    }

    /**
     * Sends the keyword under keywords and the caller's timestamp text under last_updated_at, both
     * unchanged.
     */
    public static ApiRequest<SearchHistoryCountBean> getHistoryNewCount(String keyword, String updateAt, Response.Listener<SearchHistoryCountBean> listener, final Response.ErrorListener errorListener) {
        String allUrl = ApiPaths.BASE_URL + "/app/historyNewCount";
        Map<String, String> params = CommonParams.create();
        params.put("keywords", keyword);
        params.put("last_updated_at", updateAt);
        return ApiRequest.create(allUrl, params, listener, errorListener, DisplayUtils.buildRequestHeaders(), SearchHistoryCountBean.class);
    }

    /**
     * cid is always sent; request_id is added only when TextUtils.isEmpty is false, the same rule
     * as getResumeDetail and markMismatch.
     */
    public static ApiRequest<PurchaseBean> buy(String cid, String requestId, Response.Listener<PurchaseBean> listener, final Response.ErrorListener errorListener) {
        String allUrl = ApiPaths.BASE_URL + "/app/buy";
        Map<String, String> params = CommonParams.create();
        params.put("cid", String.valueOf(cid));
        if (!TextUtils.isEmpty(requestId)) {
            params.put("request_id", requestId);
        }
        return ApiRequest.create(allUrl, params, listener, errorListener, DisplayUtils.buildRequestHeaders(), PurchaseBean.class);
    }

    /**
     * Takes only the common parameters; the result is a GuessLikeBean.
     */
    public static ApiRequest<GuessLikeBean> getMainRecommendation(Response.Listener<GuessLikeBean> listener, Response.ErrorListener errorListener) {
        String allUrl = ApiPaths.BASE_URL + "/app/getMainRecommendation";
        Map<String, String> params = CommonParams.create();
        return ApiRequest.create(allUrl, params, listener, errorListener, DisplayUtils.buildRequestHeaders(), GuessLikeBean.class);
    }

    /**
     * Takes only the common parameters; the result is an ExtraPostAssociateBean.
     */
    public static ApiRequest<ExtraPostAssociateBean> getBoundList(final Response.Listener<ExtraPostAssociateBean> listener, final Response.ErrorListener errorListener) {
        String allUrl = ApiPaths.BASE_URL + "/app/boundlist";
        Map<String, String> params = CommonParams.create();
        return ApiRequest.create(allUrl, params, listener, errorListener, DisplayUtils.buildRequestHeaders(), ExtraPostAssociateBean.class);
    }

    /**
     * Takes only the common parameters; the result is a DayLoginMissionBean.
     */
    public static ApiRequest<DayLoginMissionBean> getDayOnce(final Response.Listener<DayLoginMissionBean> listener, final Response.ErrorListener errorListener) {
        String allUrl = ApiPaths.BASE_URL + "/app/day_once";
        Map<String, String> params = CommonParams.create();
        return ApiRequest.create(allUrl, params, listener, errorListener, DisplayUtils.buildRequestHeaders(), DayLoginMissionBean.class);
    }

    /**
     * resume_id is always sent, and jid only when TextUtils.isEmpty reports it non-empty.
     */
    public static ApiRequest<ForwardWeixinBean> getWeixinUrl(String resumeId, String jid, Response.Listener<ForwardWeixinBean> listener, Response.ErrorListener errorListener) {
        String allUrl = ApiPaths.BASE_URL + "/app/getWeixinUrl";
        Map<String, String> params = CommonParams.create();
        params.put("resume_id", resumeId);
        if (!TextUtils.isEmpty(jid)) {
            params.put("jid", jid);
        }
        return ApiRequest.create(allUrl, params, listener, errorListener, DisplayUtils.buildRequestHeaders(), ForwardWeixinBean.class);
    }

    /**
     * Takes only the common parameters; the company list comes back in PeopleMapCompanyBean.
     */
    public static ApiRequest<PeopleMapCompanyBean> getCompanyMapList(Response.Listener<PeopleMapCompanyBean> listener, final Response.ErrorListener errorListener) {
        String allUrl = ApiPaths.BASE_URL + "/app/getCompanyMapList";
        Map<String, String> params = CommonParams.create();
        return ApiRequest.create(allUrl, params, listener, errorListener, DisplayUtils.buildRequestHeaders(), PeopleMapCompanyBean.class);
    }

    /**
     * Pages through one company's resumes, keyed by id. The isLeave int is mapped onto three wire
     * values, and the two attribute strings are passed unchanged.
     */
    public static ApiRequest<PeopleMapCvListBean> getMapResumeList(String companyId, int pageIndex, int pageSize, int isLeave, String firstFunctionTagAttr, String allLocationAttr,
            Response.Listener<PeopleMapCvListBean> listener, final Response.ErrorListener errorListener) {
        String allUrl = ApiPaths.BASE_URL + "/app/getMapResumeList";
        Map<String, String> params = CommonParams.create();
        params.put("id", companyId);
        params.put("page", String.valueOf(pageIndex));
        params.put("size", String.valueOf(pageSize));
        // Only 0 and 1 pass through as themselves. -1 and every unlisted value, such as 5, send
        // "2", so is_leave is always one of "0", "1" or "2".
        switch (isLeave) {
            case -1:
                params.put("is_leave", "2");
                break;
            case 0:
                params.put("is_leave", "0");
                break;
            case 1:
                params.put("is_leave", "1");
                break;
            default:
                params.put("is_leave", "2");
                break;
        }
        params.put("first_function_tag_attr", firstFunctionTagAttr);
        params.put("all_location_attr", allLocationAttr);
        return ApiRequest.create(allUrl, params, listener, errorListener, DisplayUtils.buildRequestHeaders(), PeopleMapCvListBean.class);
    }

    /**
     * Sends the type string unchanged; the home data comes back as HomeIndexBean.
     */
    public static ApiRequest<HomeIndexBean> getIndex(String type, Response.Listener<HomeIndexBean> listener, final Response.ErrorListener errorListener) {
        String allUrl = ApiPaths.BASE_URL + "/app/index";
        Map<String, String> params = CommonParams.create();
        params.put("type", type);
        return ApiRequest.create(allUrl, params, listener, errorListener, DisplayUtils.buildRequestHeaders(), HomeIndexBean.class);
    }

    /**
     * Uses the same id key for the company as getMapResumeList, so the same companyId value serves
     * both calls.
     */
    public static ApiRequest<PeopleMapCompanyFunctionsBean> getMapFunctionList(String companyId, Response.Listener<PeopleMapCompanyFunctionsBean> listener, final Response.ErrorListener errorListener) {
        String allUrl = ApiPaths.BASE_URL + "/app/mapgetfunctionlist";
        Map<String, String> params = CommonParams.create();
        params.put("id", companyId);
        return ApiRequest.create(allUrl, params, listener, errorListener, DisplayUtils.buildRequestHeaders(), PeopleMapCompanyFunctionsBean.class);
    }

    /**
     * Takes only the common parameters; the groups come back as RelationGroupBean.
     */
    public static ApiRequest<RelationGroupBean> getRelationGroup(final Response.Listener<RelationGroupBean> listener, final Response.ErrorListener errorListener) {
        String allUrl = ApiPaths.BASE_URL + "/app/getRelationGroup";
        Map<String, String> params = CommonParams.create();
        return ApiRequest.create(allUrl, params, listener, errorListener, DisplayUtils.buildRequestHeaders(), RelationGroupBean.class);
    }

    /**
     * Builds the relation resume query from ConnectionsFilterState. page, size, text, jid and sort
     * are always sent, and the school and company groups only when they have entries.
     */
    public static ApiRequest<RelationResumeListBean> getRelationResumeList(ConnectionsFilterState filter, int page, int size, Response.Listener<RelationResumeListBean> listener, final Response.ErrorListener errorListener) {
        String allUrl = ApiPaths.BASE_URL + "/app/getInterpolateAllRelationResumeList";
        Map<String, String> params = CommonParams.create();
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));
        params.put("text", filter.keyword);
        final JSONArray array = new JSONArray();
        // jid is always a one-element JSON array: an empty or null positionId gives ["0"], and
        // positionId "12" gives ["12"].
        if (TextUtils.isEmpty(filter.positionId)) {
            array.put("0");
        } else {
            array.put(filter.positionId);
        }
        params.put("jid", array.toString());
        // school_group is added only for a non-null, non-empty collection. Each element is put
        // with JSONArray.put, so numbers stay numbers and strings stay quoted, for example [3,7]
        // or ["a"].
        if (filter.schoolIds != null && filter.schoolIds.size() > 0) {
            JSONArray schoolIds = new JSONArray();
            for (Object sid : filter.schoolIds) {
                schoolIds.put(sid);
            }
            params.put("school_group", schoolIds.toString());
        }
        // company_group follows the same rule as school_group: the key is left out when the
        // collection is null or empty.
        if (filter.companyIds != null && filter.companyIds.size() > 0) {
            JSONArray companyIds = new JSONArray();
            for (Object companyId : filter.companyIds) {
                companyIds.put(companyId);
            }
            params.put("company_group", companyIds.toString());
        }
        // sortType is always sent as text via String.valueOf, even when nothing else in the filter
        // is set.
        params.put("sort", String.valueOf(filter.sortType));
        return ApiRequest.create(allUrl, params, listener, errorListener, DisplayUtils.buildRequestHeaders(), RelationResumeListBean.class);
    }

    /**
     * Same string page and size handling and PositionListBean result as getIssuePositionList, sent
     * to interpolatePositionList.
     */
    public static ApiRequest<PositionListBean> getInterpolatePositionList(Response.Listener<PositionListBean> listener, final Response.ErrorListener errorListener, String page, String size) {
        String allUrl = ApiPaths.BASE_URL + "/app/interpolatePositionList";
        Map<String, String> params = CommonParams.create();
        params.put("page", page);
        params.put("size", size);
        return ApiRequest.create(allUrl, params, listener, errorListener, DisplayUtils.buildRequestHeaders(), PositionListBean.class);
    }

    /**
     * cid is always sent. jid is nested under the type check, so it is sent only when type is also
     * non-empty; with type "" and jid "5", only cid goes out.
     */
    public static ApiRequest<ResumeDetailRecruitBean> getResumeInterviewRecord(String cid, String jid, String type, Response.Listener<ResumeDetailRecruitBean> listener, Response.ErrorListener errorListener) {
        String allUrl = ApiPaths.BASE_URL + "/app/getResumeInterviewRecord";
        Map<String, String> params = CommonParams.create();
        params.put("cid", cid);
        if (!TextUtils.isEmpty(type)) {
            params.put("type", type);
            if (!TextUtils.isEmpty(jid)) {
                params.put("jid", jid);
            }
        }
        return ApiRequest.create(allUrl, params, listener, errorListener, DisplayUtils.buildRequestHeaders(), ResumeDetailRecruitBean.class);
    }

    /**
     * Fetches every interview record for the given cid in one call, with no type or jid filter.
     */
    public static ApiRequest<RecruitRecordAllBean> getAllInterviewRecord(String cid, Response.Listener<RecruitRecordAllBean> listener, Response.ErrorListener errorListener) {
        String allUrl = ApiPaths.BASE_URL + "/app/getAllInterviewRecord";
        Map<String, String> params = CommonParams.create();
        params.put("cid", cid);
        return ApiRequest.create(allUrl, params, listener, errorListener, DisplayUtils.buildRequestHeaders(), RecruitRecordAllBean.class);
    }

    /**
     * Maps each non-empty CvFilterParams field to its server key: levelId to rank_tag_attr,
     * searchKeyword to text, functionId to first_function_tag_attr and qualityId to quality_level.
     * page and size are always added; the path string is sent exactly as written.
     */
    public static ApiRequest<InventoryCvListBean> getArchiveOverviewList(CvFilterParams filter, int page, int size, Response.Listener<InventoryCvListBean> listener, Response.ErrorListener errorListener) {
        String allUrl = ApiPaths.BASE_URL + "/app/getArchiveOverivewList";
        Map<String, String> params = CommonParams.create();
        if (!TextUtils.isEmpty(filter.levelId)) {
            params.put("rank_tag_attr", filter.levelId);
        }
        if (!TextUtils.isEmpty(filter.searchKeyword)) {
            params.put("text", filter.searchKeyword);
        }
        if (!TextUtils.isEmpty(filter.functionId)) {
            params.put("first_function_tag_attr", filter.functionId);
        }
        if (!TextUtils.isEmpty(filter.qualityId)) {
            params.put("quality_level", filter.qualityId);
        }
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(size));
        return ApiRequest.create(allUrl, params, listener, errorListener, DisplayUtils.buildRequestHeaders(), InventoryCvListBean.class);
    }

    /**
     * Takes only the common parameters; the function list comes back as InventoryFunctionsBean.
     */
    public static ApiRequest<InventoryFunctionsBean> getArchiveFunctionList(Response.Listener<InventoryFunctionsBean> listener, Response.ErrorListener errorListener) {
        String allUrl = ApiPaths.BASE_URL + "/app/getArchiveFunctionList";
        Map<String, String> params = CommonParams.create();
        return ApiRequest.create(allUrl, params, listener, errorListener, DisplayUtils.buildRequestHeaders(), InventoryFunctionsBean.class);
    }


}
