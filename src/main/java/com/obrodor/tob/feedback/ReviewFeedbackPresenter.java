/*
 * Feeds one of two review lists, chosen by type, to a ReviewFeedbackListener. Each list has its
 * own cache key, so the answered and waiting lists never overwrite each other's stored first page.
 * refresh replays that page and calls onRefreshRequired. loadPage announces onRefresh, queues the
 * request on the activity and ends in onListLoaded or onCancel.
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
import com.obrodor.tob.listener.OnRefreshListener;
import com.obrodor.tob.modules.PrefsCache;

import java.util.List;

/**
 * Pages the review requests that colleagues have answered (/app/get_resume_review, type 1).
 * refresh shows the cached first page, then asks the listener to reload; only the first page is
 * cached.
 */
public class ReviewFeedbackPresenter {

    private final int pageSize = 10;

    private BaseActivity activity;
    private ReviewFeedbackListener listener;
    private int type;
    private String cacheKey;
    private ApiRequest<FeedbackListBean> request;

    public ReviewFeedbackPresenter(BaseActivity activity, ReviewFeedbackListener listener) {
        this(activity, listener, 1, PrefsCache.REVIEW_FEEDBACK_LIST);
    }

    /**
     * type is the list of /app/get_resume_review: 1 answered, 2 still waiting.
     */
    protected ReviewFeedbackPresenter(BaseActivity activity, ReviewFeedbackListener listener, int type, String cacheKey) {
        this.activity = activity;
        this.listener = listener;
        this.type = type;
        this.cacheKey = cacheKey;
    }

    /**
     * A stored entry that fails to parse, or lacks results or pagination, is removed;
     * onRefreshRequired follows either way.
     */
    public void refresh() {
        String cached = PrefsCache.getString(cacheKey);
        if (!SystemUtils.isEmptyOrNull(cached)) {
            FeedbackListBean bean = Parser.parse(cached, FeedbackListBean.class);
            if (bean != null && bean.results != null && bean.results.pagination != null) {
                listener.onCachedListLoaded(bean.results.data, bean.results.pagination.total);
            } else {
                PrefsCache.remove(cacheKey);
            }
        }
        listener.onRefreshRequired();
    }

    /**
     * Success reports the page's rows with the total count; failure ends in onCancel.
     */
    public void loadPage(final int page) {
        // With no activity nothing is queued and no callback fires.
        if (activity == null) {
            return;
        }
        listener.onRefresh();
        request = AppApi.getResumeReview(new Response.Listener<FeedbackListBean>() {
            @Override
            public void onResponse(FeedbackListBean bean) {
                if (bean != null && bean.err_no == 0 && bean.results != null && bean.results.pagination != null) {
                    if (page == 1) {
                        // Only page 1's raw reply text is saved, in the form refresh parses back.
                        // request is already assigned when the reply is delivered.
                        PrefsCache.saveString(cacheKey, request.getResponseString());
                    }
                    listener.onListLoaded(bean.results.data, bean.results.pagination.total);
                } else {
                    // handleApiError needs a bean, so a null reply ends in onCancel alone.
                    if (bean != null) {
                        activity.handleApiError(bean);
                    }
                    listener.onCancel();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and parse errors go through the activity first, then onCancel ends the
                // load for the listener.
                activity.handleVolleyError(error);
                listener.onCancel();
            }
        }, page, pageSize, type);
        activity.addRequest(request);
    }

    /**
     * onRefresh and onCancel come from OnRefreshListener; this interface adds the list and cache
     * callbacks.
     */
    public interface ReviewFeedbackListener extends OnRefreshListener {

        void onRefreshRequired();

        void onListLoaded(List<Feedback> list, int total);

        void onCachedListLoaded(List<Feedback> list, int total);
    }
}
