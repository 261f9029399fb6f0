/*
 * Drives an AdvancedSwipeRefreshListView for one type of interview reminder, paging rows from
 * AppApi.getInterviewReminderListByType into a list shown through InterviewListCallback.
 * bindListView registers this presenter as the view's event listener, shows any cached first page
 * and starts a page 1 request with the refresh indicator on. After that, pull-to-refresh and
 * load-more events call fetchPage. Each request marks the view as loading, and both response paths
 * clear the loading and refreshing states when they finish. Rows with data are scheduled as
 * alarms, and page 1 is cached per type and replaces the held list.
 */
package com.obrodor.tob.modules.flow;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.lib.collection.CollectionUtils;
import com.obrodor.lib.network.ApiRequest;
import com.obrodor.lib.serializable.Parser;
import com.obrodor.lib.widget.AdvancedSwipeRefreshListView;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.base.ActivityRequest;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.base.BaseRequestCallback;
import com.obrodor.tob.beans.Interview;
import com.obrodor.tob.beans.InterviewListBean;
import com.obrodor.tob.clock.AlarmHelper;
import com.obrodor.tob.modules.PrefsCache;

import java.util.List;

public class InterviewSwipePresenter extends ActivityRequest implements AdvancedSwipeRefreshListView.OnEventListener {
    /**
     * Type values passed to the constructor and sent with each list request; each also selects its
     * own cache key.
     */
    public static final int TYPE_PENDING = 1;
    public static final int TYPE_DONE = 2;

    private static final int PAGE_SIZE = 10;

    private AdvancedSwipeRefreshListView listView;
    private int nextPage;
    private boolean hasMore = true;

    private List<Interview> interviews = CollectionUtils.newArrayList();
    private int type;
    private ApiRequest<InterviewListBean> request;

    private String cacheKey;

    public InterviewSwipePresenter(BaseActivity activity, InterviewListCallback callback, int type) {
        super(activity, callback);
        this.type = type;
        // For example, TYPE_DONE gives the key cache_interview_list_2, so the two types keep
        // separate caches.
        cacheKey = "cache_interview_list_" + this.type;
    }

    /**
     * Must run before refresh, loadMore or any fetch, since those use listView without a null
     * check.
     */
    public void bindListView(AdvancedSwipeRefreshListView view) {
        listView = view;
        listView.setOnEventListener(this);

        if (interviews == null || interviews.size() <= 0) {
            loadFromCache();
            listView.setRefreshing(true);
            fetchPage(1);
        } else {
            ((InterviewListCallback) callback).showInterviews(interviews);
        }
    }

    @Override
    public void onRefresh(AdvancedSwipeRefreshListView listView) {
        fetchPage(1);
    }

    @Override
    public void onLoadMore(AdvancedSwipeRefreshListView listView) {
        loadMore();
    }

    public void refresh() {
        listView.setRefreshing(true);
        fetchPage(1);
    }

    public void loadMore() {
        // Requests nextPage directly without checking hasMore; the end of the list is signalled to
        // the view through showNoMore instead.
        fetchPage(nextPage);
    }

    private void fetchPage(final int page) {
        // Only a page 1 request cancels the one in flight, so a refresh overrides a pending
        // load-more, while a load-more only replaces the field and does not cancel a pending
        // refresh.
        if (page == 1 && request != null) {
            request.cancel();
        }
        request = AppApi.getInterviewReminderListByType(page, PAGE_SIZE, type,
                new Response.Listener<InterviewListBean>() {
            @Override
            public void onResponse(InterviewListBean result) {
                if(result == null) {
                    callback.onRequestStart();
                } else if (result.err_no == 0) {
                    if (result.results != null && result.results.data != null) {
                        AlarmHelper.scheduleInterviewAlarms(result.results.data);

                        if (page == 1) {
                            String cache = request.getResponseString();
                            PrefsCache.saveString(cacheKey, cache);
                            interviews.clear();
                        }
                        interviews.addAll(result.results.data);
                        ((InterviewListCallback) callback).showInterviews(interviews);

                        // With total 15, page 1 leaves 10 rows, so nextPage becomes 2. Page 2
                        // brings the count to 15, hasMore turns false and showNoMore is called.
                        hasMore = result.results.pagination.total > interviews.size();

                        if (hasMore) {
                            nextPage = page + 1;
                        } else {
                            ((InterviewListCallback) callback).showNoMore();
                        }
                    } else {
                        // An empty first page clears the cache and the held rows, and shows the
                        // empty list. No empty-state callback is made.
                        if (page == 1) {
                            PrefsCache.remove(cacheKey);
                            interviews.clear();
                            ((InterviewListCallback) callback).showInterviews(interviews);
                        } else {
                            ((InterviewListCallback) callback).showInterviews(interviews);
                        }
                    }
                } else {
                    activity.handleApiError(result);
                    callback.onRequestStart();
                }

                // Runs on every path of the success listener so the view leaves its loading and
                // refreshing states.
                listView.setIsLoadingData(false);
                listView.setRefreshing(false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                activity.handleVolleyError(error);
                callback.onRequestStart();
                listView.setIsLoadingData(false);
                listView.setRefreshing(false);
            }
        });
        // Set after the request is built and before it is queued, so the view stays loading until
        // one of the listeners clears it.
        listView.setIsLoadingData(true);

        activity.addRequest(request);
    }

    /**
     * Returns true when cached rows were shown. Cached rows go straight to the callback and do not
     * enter interviews, and an entry that fails validation is deleted.
     */
    private boolean loadFromCache() {
        String cache = PrefsCache.getString(cacheKey);
        if (TextUtils.isEmpty(cache)) {
            return false;
        }

        InterviewListBean interviewList = Parser.parse(cache, InterviewListBean.class);
        boolean isValid = interviewList != null && interviewList.err_no == 0 &&
                interviewList.results != null && interviewList.results.data != null;
        if (isValid) {
            ((InterviewListCallback) callback).showInterviews(interviewList.results.data);
            return true;
        } else {
            PrefsCache.remove(cacheKey);
            return false;
        }
    }

    public interface InterviewListCallback extends BaseRequestCallback {

        void showInterviews(List<Interview> interviews);

        void showNoMore();

    }

}
