/*
 * Feeds a paged feedback list to an InterviewFeedbackListener. refresh replays the stored first
 * page as cached data, then calls onRefreshRequired so the listener can start the reload through
 * loadPage. Each loadPage announces onRefresh and queues the request on the activity. It ends in
 * onListLoaded on success or onLoadComplete on failure.
 */
package com.obrodor.tob.feedback;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.lib.network.ApiRequest;
import com.obrodor.lib.serializable.Parser;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.Feedback;
import com.obrodor.tob.beans.FeedbackListBean;
import com.obrodor.tob.modules.PrefsCache;

import java.util.List;

/**
 * Pages the interview feedback of the message centre from /app/feedbackList. refresh shows the
 * cached first page, then asks the listener to reload; only the first page is cached.
 */
public class InterviewFeedbackPresenter {

    private final int pageSize = 10;

    private BaseActivity activity;
    private InterviewFeedbackListener listener;
    private ApiRequest<FeedbackListBean> request;

    public InterviewFeedbackPresenter(BaseActivity activity, InterviewFeedbackListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * The cached first page is shown first, then onRefreshRequired starts the reload of page 1.
     */
    public void refresh() {
        String cached = PrefsCache.getString(PrefsCache.INTERVIEW_FEEDBACK_LIST);
        if (!SystemUtils.isEmptyOrNull(cached)) {
            FeedbackListBean bean = Parser.parse(cached, FeedbackListBean.class);
            // A cache entry that cannot be parsed, or lacks results or pagination, is deleted so
            // it is not parsed again on the next refresh.
            if (bean != null && bean.results != null && bean.results.pagination != null) {
                listener.onCachedListLoaded(bean.results.data, bean.results.pagination.total);
            } else {
                PrefsCache.remove(PrefsCache.INTERVIEW_FEEDBACK_LIST);
            }
        }
        // Called whether or not anything was cached.
        listener.onRefreshRequired();
    }

    /**
     * Success reports the page's rows with the total count; failure ends in onLoadComplete.
     */
    public void loadPage(final int page) {
        // Without an activity nothing is queued and the listener hears nothing, not even
        // onLoadComplete.
        if (activity == null) {
            return;
        }
        listener.onRefresh();
        request = AppApi.getFeedbackList(new Response.Listener<FeedbackListBean>() {
            @Override
            public void onResponse(FeedbackListBean bean) {
                if (bean != null && bean.err_no == 0 && bean.results != null && bean.results.pagination != null) {
                    if (page == 1) {
                        // The raw reply text is stored rather than the parsed bean, so refresh
                        // reads it back with the same parser. request is already assigned here,
                        // since delivery only follows addRequest.
                        PrefsCache.saveString(PrefsCache.INTERVIEW_FEEDBACK_LIST, request.getResponseString());
                    }
                    listener.onListLoaded(bean.results.data, bean.results.pagination.total);
                } else {
                    // A null reply goes straight to onLoadComplete with no error handling.
                    if (bean != null) {
                        activity.handleApiError(bean);
                    }
                    listener.onLoadComplete();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                activity.handleVolleyError(error);
                listener.onLoadComplete();
            }
        }, page, pageSize);
        activity.addRequest(request);
    }

    public interface InterviewFeedbackListener {

        void onRefresh();

        void onRefreshRequired();

        void onListLoaded(List<Feedback> list, int total);

        void onCachedListLoaded(List<Feedback> list, int total);

        void onLoadComplete();
    }
}
