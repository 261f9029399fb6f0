/*
 * Builds the HTTP requests the app sends to its backend, one static factory per endpoint. Each
 * factory appends a fixed path to ApiPaths.BASE_URL and starts a parameter map from
 * CommonParams.create(). It adds the endpoint's own fields as strings, then passes the URL, the
 * map, the caller's success and error listeners, the headers from
 * DisplayUtils.buildRequestHeaders() and a response class to ApiRequest.create. The response class
 * and the listener's type argument must name the same bean. Nothing is kept between calls: every
 * request gets a fresh map and fresh headers.
 */
package com.obrodor.tob.api;

import com.android.volley.Response;
import com.obrodor.lib.common.CommonParams;
import com.obrodor.lib.model.ApiError;
import com.obrodor.lib.network.ApiRequest;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.tob.activities.DisplayUtils;
import com.obrodor.tob.beans.BoundBean;
import com.obrodor.tob.beans.CompanyPicInfoData;
import com.obrodor.tob.beans.ContactsRecommendBean;
import com.obrodor.tob.beans.ContactsRecommendItem;
import com.obrodor.tob.beans.ExtranetPostBean;
import com.obrodor.tob.beans.FilterPostsBean;
import com.obrodor.tob.beans.GiftCardStatusBean;
import com.obrodor.tob.beans.InterpolateBarBean;
import com.obrodor.tob.beans.InterpolatePositionInfoBean;
import com.obrodor.tob.beans.InterpolateTextBean;
import com.obrodor.tob.beans.IsLauchInterpolateBean;
import com.obrodor.tob.beans.ReceiveGiftBean;
import com.obrodor.tob.beans.TodayTaskBean;
import com.obrodor.tob.beans.YueTaBarBean;

import java.util.Map;

/**
 * Holds no state; every member is a static factory that hands the built request back to the
 * caller.
 */
public class ApiRequests {

    /**
     * Sends the four account fields to the bind endpoint. Any argument that
     * SystemUtils.isEmptyOrNull flags is replaced by an empty string, so all four keys are always
     * present and no null is put into the map. For example, a null vipname is sent as vipname="".
     */
    public static ApiRequest<BoundBean> bindAccount(String key, String vipname, String username, String passwd, Response.Listener<BoundBean> listener, Response.ErrorListener errorListener) {
        String url = ApiPaths.BASE_URL + "/app/bound";
        Map<String, String> data = CommonParams.create();
        data.put("key", SystemUtils.isEmptyOrNull(key) ? "" : key);
        data.put("vipname", SystemUtils.isEmptyOrNull(vipname) ? "" : vipname);
        data.put("username", SystemUtils.isEmptyOrNull(username) ? "" : username);
        data.put("passwd", SystemUtils.isEmptyOrNull(passwd) ? "" : passwd);
        return ApiRequest.create(url, data, listener, errorListener, DisplayUtils.buildRequestHeaders(), BoundBean.class);
    }

    public static ApiRequest<ExtranetPostBean> getExtranetPositions(String type, Response.Listener<ExtranetPostBean> listener, Response.ErrorListener errorListener) {
        String url = ApiPaths.BASE_URL + "/app/syncpositionlist";
        Map<String, String> data = CommonParams.create();
        // An empty or null type falls back to "0" rather than the empty string used elsewhere in
        // this class, so this endpoint always receives a numeric type.
        data.put("type", SystemUtils.isEmptyOrNull(type) ? "0" : type);
        return ApiRequest.create(url, data, listener, errorListener, DisplayUtils.buildRequestHeaders(), ExtranetPostBean.class);
    }

    public static ApiRequest<ApiError> doPosition(String positionId, Response.Listener<ApiError> listener, Response.ErrorListener errorListener) {
        String url = ApiPaths.BASE_URL + "/app/doPosition";
        Map<String, String> data = CommonParams.create();
        // The type is fixed at "5" for this endpoint. positionId is put as given, without the
        // empty-string substitution the other methods apply.
        data.put("type", "5");
        data.put("positionId", positionId);
        return ApiRequest.create(url, data, listener, errorListener, DisplayUtils.buildRequestHeaders(), ApiError.class);
    }

    /**
     * Carries only the common parameters. The reply is read into ApiError, the class that
     * doPosition, syncPositions, setUrgentPosition and setCompanyBiTag also use for their replies.
     */
    public static ApiRequest<ApiError> refreshPosition(Response.Listener<ApiError> listener, Response.ErrorListener errorListener) {
        String url = ApiPaths.BASE_URL + "/app/refreshPosition";
        Map<String, String> data = CommonParams.create();
        return ApiRequest.create(url, data, listener, errorListener, DisplayUtils.buildRequestHeaders(), ApiError.class);
    }

    public static ApiRequest<GiftCardStatusBean> getGiftStatus(Response.Listener<GiftCardStatusBean> listener, Response.ErrorListener errorListener) {
        String url = ApiPaths.BASE_URL + "/app/get_gift_status";
        Map<String, String> data = CommonParams.create();
        return ApiRequest.create(url, data, listener, errorListener, DisplayUtils.buildRequestHeaders(), GiftCardStatusBean.class);
    }

    public static ApiRequest<ReceiveGiftBean> receiveGift(String giftId, Response.Listener<ReceiveGiftBean> listener, Response.ErrorListener errorListener) {
        String url = ApiPaths.BASE_URL + "/app/receiveGift";
        Map<String, String> data = CommonParams.create();
        // giftId is sent under the key gift_id exactly as given.
        data.put("gift_id", giftId);
        return ApiRequest.create(url, data, listener, errorListener, DisplayUtils.buildRequestHeaders(), ReceiveGiftBean.class);
    }

    public static ApiRequest<ApiError> syncPositions(Response.Listener<ApiError> listener, Response.ErrorListener errorListener) {
        // Like refreshPosition, this sends only the common parameters and reads the reply into
        // ApiError.
        String url = ApiPaths.BASE_URL + "/app/do_sync_position";
        Map<String, String> data = CommonParams.create();
        return ApiRequest.create(url, data, listener, errorListener, DisplayUtils.buildRequestHeaders(), ApiError.class);
    }

    public static ApiRequest<FilterPostsBean> getFilterPositions(int page, int size, Response.Listener<FilterPostsBean> listener, Response.ErrorListener errorListener) {
        String url = ApiPaths.BASE_URL + "/app/getFilterPositionList";
        Map<String, String> data = CommonParams.create();
        // Page and size are sent as decimal strings, so page 2 and size 20 become "2" and "20". No
        // range check is made, so zero or negative values go out as written.
        data.put("page", String.valueOf(page));
        data.put("size", String.valueOf(size));
        return ApiRequest.create(url, data, listener, errorListener, DisplayUtils.buildRequestHeaders(), FilterPostsBean.class);
    }

    public static ApiRequest<FilterPostsBean> getYueTaPositions(int page, int size, Response.Listener<FilterPostsBean> listener, Response.ErrorListener errorListener) {
        // Takes the same parameters and returns the same FilterPostsBean result as
        // getFilterPositions; only the endpoint path differs.
        String url = ApiPaths.BASE_URL + "/app/getYueTaPositionList";
        Map<String, String> data = CommonParams.create();
        data.put("page", String.valueOf(page));
        data.put("size", String.valueOf(size));
        return ApiRequest.create(url, data, listener, errorListener, DisplayUtils.buildRequestHeaders(), FilterPostsBean.class);
    }

    public static ApiRequest<InterpolateBarBean> getInterpolateBars(int page, int size, int status, String jid, Response.Listener<InterpolateBarBean> listener, Response.ErrorListener errorListener) {
        String url = ApiPaths.BASE_URL + "/app/getInterpolateBarList";
        Map<String, String> data = CommonParams.create();
        data.put("page", String.valueOf(page));
        data.put("size", String.valueOf(size));
        // The int status is sent as decimal text, and jid falls back to an empty string when empty
        // or null.
        data.put("status", String.valueOf(status));
        data.put("jid", SystemUtils.isEmptyOrNull(jid) ? "" : jid);
        return ApiRequest.create(url, data, listener, errorListener, DisplayUtils.buildRequestHeaders(), InterpolateBarBean.class);
    }

    public static ApiRequest<YueTaBarBean> getPurposeInviteRecords(int page, int size, int status, String pid, Response.Listener<YueTaBarBean> listener, Response.ErrorListener errorListener) {
        String url = ApiPaths.BASE_URL + "/app/getPurposeInviteRecordList";
        Map<String, String> data = CommonParams.create();
        data.put("page", String.valueOf(page));
        data.put("size", String.valueOf(size));
        data.put("status", String.valueOf(status));
        // The pid argument goes out under the key jid, the same key getInterpolateBars uses, with
        // the same empty-string fallback.
        data.put("jid", SystemUtils.isEmptyOrNull(pid) ? "" : pid);
        return ApiRequest.create(url, data, listener, errorListener, DisplayUtils.buildRequestHeaders(), YueTaBarBean.class);
    }

    public static ApiRequest<IsLauchInterpolateBean> isLaunchInterpolate(Response.Listener<IsLauchInterpolateBean> listener, Response.ErrorListener errorListener) {
        String url = ApiPaths.BASE_URL + "/app/isLauchInterpolate";
        Map<String, String> data = CommonParams.create();
        return ApiRequest.create(url, data, listener, errorListener, DisplayUtils.buildRequestHeaders(), IsLauchInterpolateBean.class);
    }

    /**
     * Gathers the scalar arguments and four fields of relation into one map. String arguments get
     * the empty-string fallback and the ints type and step are sent as decimal text. target
     * travels under the key interpolateText and jdId under jd_id.
     */
    public static ApiRequest<ContactsRecommendBean> getContactsRecommend(
            int type, String gift, String resumeId, int step, String positionId, ContactsRecommendItem relation, String target, String integral, String jdId, Response.Listener<ContactsRecommendBean> listener, Response.ErrorListener errorListener) {
        String url = ApiPaths.BASE_URL + "/app/contactsRecommend";
        Map<String, String> data = CommonParams.create();
        data.put("resumeId", SystemUtils.isEmptyOrNull(resumeId) ? "" : resumeId);
        data.put("step", String.valueOf(step));
        data.put("positionId", SystemUtils.isEmptyOrNull(positionId) ? "" : positionId);
        // A null relation is swapped for a new ContactsRecommendItem, so the four field reads
        // below do not dereference null. Those fields then pass through the same empty-string
        // fallback.
        if (relation == null) {
            relation = new ContactsRecommendItem();
        }
        data.put("relationResumeId", SystemUtils.isEmptyOrNull(relation.relationResumeId) ? "" : relation.relationResumeId);
        data.put("relationType", SystemUtils.isEmptyOrNull(relation.relationType) ? "" : relation.relationType);
        data.put("relationId", SystemUtils.isEmptyOrNull(relation.relationId) ? "" : relation.relationId);
        data.put("interSort", SystemUtils.isEmptyOrNull(relation.interSort) ? "" : relation.interSort);
        data.put("interpolateText", SystemUtils.isEmptyOrNull(target) ? "" : target);
        data.put("integral", SystemUtils.isEmptyOrNull(integral) ? "" : integral);
        data.put("jd_id", SystemUtils.isEmptyOrNull(jdId) ? "" : jdId);
        data.put("type", String.valueOf(type));
        data.put("gift", SystemUtils.isEmptyOrNull(gift) ? "" : gift);
        return ApiRequest.create(url, data, listener, errorListener, DisplayUtils.buildRequestHeaders(), ContactsRecommendBean.class);
    }

    public static ApiRequest<InterpolatePositionInfoBean> getInterpolatePositionInfo(String pid, Response.Listener<InterpolatePositionInfoBean> listener, Response.ErrorListener errorListener) {
        String url = ApiPaths.BASE_URL + "/app/getInterpolatePositionInfo";
        Map<String, String> data = CommonParams.create();
        // The pid argument is sent under jid as given, with no empty-string fallback, unlike
        // getPurposeInviteRecords.
        data.put("jid", pid);
        return ApiRequest.create(url, data, listener, errorListener, DisplayUtils.buildRequestHeaders(), InterpolatePositionInfoBean.class);
    }

    public static ApiRequest<InterpolateTextBean> getInterpolateText(Response.Listener<InterpolateTextBean> listener, Response.ErrorListener errorListener) {
        String url = ApiPaths.BASE_URL + "/app/getInterpolateText";
        Map<String, String> data = CommonParams.create();
        return ApiRequest.create(url, data, listener, errorListener, DisplayUtils.buildRequestHeaders(), InterpolateTextBean.class);
    }

    public static ApiRequest<ApiError> setUrgentPosition(int isUrgent, String jId, Response.Listener<ApiError> listener, Response.ErrorListener errorListener) {
        String url = ApiPaths.BASE_URL + "/app/setUrgentPosition";
        Map<String, String> data = CommonParams.create();
        // isUrgent is sent as decimal text, so 1 becomes "1". jId goes out under position_id as
        // given.
        data.put("is_urgent", String.valueOf(isUrgent));
        data.put("position_id", jId);
        return ApiRequest.create(url, data, listener, errorListener, DisplayUtils.buildRequestHeaders(), ApiError.class);
    }

    public static ApiRequest<TodayTaskBean> getTodayTask(Response.Listener<TodayTaskBean> listener, Response.ErrorListener errorListener) {
        String url = ApiPaths.BASE_URL + "/app/getTodayTask";
        Map<String, String> data = CommonParams.create();
        return ApiRequest.create(url, data, listener, errorListener, DisplayUtils.buildRequestHeaders(), TodayTaskBean.class);
    }

    /**
     * cpd must not be null, since its fields are read directly. Its five string fields get the
     * empty-string fallback, selected is put as given, and cpd.type is turned into text by
     * String.valueOf.
     */
    public static ApiRequest<ApiError> setCompanyBiTag(String selected, CompanyPicInfoData cpd, Response.Listener<ApiError> listener, Response.ErrorListener errorListener) {
        String url = ApiPaths.BASE_URL + "/app/setCompanyBiTag";
        Map<String, String> data = CommonParams.create();
        data.put("id", SystemUtils.isEmptyOrNull(cpd.id) ? "" : cpd.id);
        data.put("company_id", SystemUtils.isEmptyOrNull(cpd.company_id) ? "" : cpd.company_id);
        data.put("tag_type", SystemUtils.isEmptyOrNull(cpd.tag_type) ? "" : cpd.tag_type);
        data.put("tag_name", SystemUtils.isEmptyOrNull(cpd.tag_name) ? "" : cpd.tag_name);
        data.put("tag_code", SystemUtils.isEmptyOrNull(cpd.tag_code) ? "" : cpd.tag_code);
        data.put("selected", selected);
        data.put("type", String.valueOf(cpd.type));

        return ApiRequest.create(url, data, listener, errorListener, DisplayUtils.buildRequestHeaders(), ApiError.class);
    }
}
