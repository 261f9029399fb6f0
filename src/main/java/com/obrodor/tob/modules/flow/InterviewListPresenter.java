/*
 * Pages through interview reminders from AppApi.getInterviewReminderList, keeps the received rows
 * in one list, reports them to an InterviewCallback, and fetches a single reminder detail. load
 * shows the cached first page and then requests page 1. loadMore asks for nextPage while idle and
 * more rows remain, and refresh cancels the pending list request and restarts at page 1. Each page
 * with data is first passed to AlarmHelper to schedule alarms, then cached if it is page 1, then
 * appended to the list. refreshIfStale reloads once five minutes have passed since the last
 * refresh.
 */
package com.obrodor.tob.modules.flow;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.lib.network.ApiRequest;
import com.obrodor.lib.serializable.Parser;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.base.BaseRequestCallback;
import com.obrodor.tob.beans.Interview;
import com.obrodor.tob.beans.InterviewDetailBean;
import com.obrodor.tob.beans.InterviewDetailResult;
import com.obrodor.tob.beans.InterviewListBean;
import com.obrodor.tob.clock.AlarmHelper;
import com.obrodor.tob.modules.PrefsCache;
import com.obrodor.lib.collection.CollectionUtils;

import java.util.List;

public class InterviewListPresenter {
    private static final int PAGE_SIZE = 10;

    private InterviewCallback callback;
    private BaseActivity activity;

    /**
     * The latest list request; refresh cancels it and the response listener reads the raw body
     * from it.
     */
    private ApiRequest<InterviewListBean> request;

    private List<Interview> interviews = CollectionUtils.newArrayList();
    /**
     * The next page for loadMore, moved on only while the server total is not yet reached.
     */
    private int nextPage;
    private boolean hasMore = true;
    private boolean loading = false;

    /**
     * Zero until page 1 succeeds or refresh runs; refreshIfStale ignores a zero value.
     */
    private long lastRefreshTime = 0;
    private static final int CACHE_EXPIRE_MS = 5 * 60 * 1000;

    public InterviewListPresenter(BaseActivity acty, InterviewCallback callback) {
        if (acty == null) {
            throw new NullPointerException("acty can not be null");
        }
        if (callback == null) {
            throw new NullPointerException("callback can not be null");
        }

        this.activity = acty;
        this.callback = callback;
        nextPage = 1;
    }

    /**
     * Replaces the receiver of all later callbacks, including those of requests already in flight,
     * since the listeners read this field when they run.
     */
    public void setCallback(InterviewCallback callback) {
        this.callback = callback;
    }

    public void load() {
        // Held rows are redisplayed without a network call; an empty list triggers the cache
        // display followed by a page 1 request.
        if (interviews == null || interviews.size() <= 0) {
            loadFromCache();
            fetchPage(1);
        } else {
            callback.showInterviews(interviews);
        }
    }

    public void fetchPage(final int page) {
        loading = true;
        callback.onRequestStart();

        request = AppApi.getInterviewReminderList(page, PAGE_SIZE, new Response.Listener<InterviewListBean>() {
            @Override
            public void onResponse(InterviewListBean result) {
                if(result == null) {
                    callback.onRequestFinish();
                } else if (result.err_no == 0) {
                    if (result.results != null && result.results.data != null) {
                        // Alarms are scheduled for each page's rows as they arrive, including
                        // pages after the first.
                        scheduleReminders(result.results.data);

                        if (page == 1) {
                            // Only page 1's raw body is kept, under cache_interview_list, for
                            // loadFromCache to parse later.
                            String cache = request.getResponseString();
                            PrefsCache.saveString("cache_interview_list", cache);
                            interviews.clear();
                            lastRefreshTime = System.currentTimeMillis();
                        }
                        interviews.addAll(result.results.data);
                        callback.showInterviews(interviews);

                        // With total 12 and 10 rows per page, page 1 leaves 10 rows, so hasMore is
                        // true and nextPage becomes 2. Page 2 brings the count to 12 and hasMore
                        // turns false.
                        hasMore = result.results.pagination.total <= interviews.size() ? false : true;
                        if (hasMore) {
                            nextPage = page + 1;
                        }

                    } else {
                        // An empty first page clears the held rows and stops paging before showing
                        // the empty state and dropping the cache; an empty later page redisplays
                        // what is held.
                        if (page == 1) {
                            interviews.clear();
                            hasMore = false;
                            callback.showEmptyInterviews();
                            PrefsCache.remove("cache_interview_list");
                        } else {
                            callback.showInterviews(interviews);
                        }
                    }
                } else {
                    activity.handleApiError(result);
                    callback.onRequestFinish();
                }

                // The flag is cleared after the callbacks run, on every path of this listener, so
                // loadMore stays blocked until the response has been handled.
                loading = false;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                activity.handleVolleyError(error);
                callback.onRequestFinish();
                loading = false;
            }
        });

        activity.addRequest(request);
    }

    /**
     * Skips the request while one is loading or after the total is reached.
     */
    public void loadMore() {
        if (!loading && hasMore) {
            fetchPage(nextPage);
        }
    }
    private void scheduleReminders(List<Interview> interviews) {
        AlarmHelper.scheduleInterviewAlarms(interviews);
    }
    public void refresh() {
        if (request != null) {
            request.cancel();
        }
        fetchPage(1);
        // Taking the time here restarts the stale window even when the refresh then fails.
        lastRefreshTime = System.currentTimeMillis();
    }

    public int currentPage() {
        // The page before nextPage, for example 2 when nextPage is 3, or 1 when nextPage has not
        // moved past 1.
        return nextPage > 1 ? nextPage - 1 : nextPage;
    }

    public void refreshIfStale() {
        long now = System.currentTimeMillis();
        if (lastRefreshTime != 0 && now - lastRefreshTime > CACHE_EXPIRE_MS) {
            refresh();
        }
    }

    private void loadFromCache() {
        String cache = PrefsCache.getString("cache_interview_list");
        // Cached rows go to showInterviews without entering the interviews list and without
        // scheduling alarms. An entry that cannot be parsed, carries an error code or has no data
        // is deleted.
        if (!TextUtils.isEmpty(cache)) {
            InterviewListBean interviewList = Parser.parse(cache, InterviewListBean.class);
            boolean isValid = interviewList != null && interviewList.err_no == 0 &&
                    interviewList.results != null && interviewList.results.data != null;
            if (isValid) {
                callback.showInterviews(interviewList.results.data);
            } else {
                PrefsCache.remove("cache_interview_list");
            }
        }
    }

    public boolean hasMore() {
        return hasMore;
    }

    /**
     * Does not change list paging state or the loading flag. Calls onRequestFinish before the
     * request and onRequestStart when it fails, as InterviewDetailActivity takes them.
     */
    public void loadDetail(String interviewId, String type) {
        callback.onRequestFinish();

        ApiRequest<InterviewDetailBean> detailRequest = AppApi.getInterviewReminderDetail(interviewId, type,
                new Response.Listener<InterviewDetailBean>() {
                    @Override
                    public void onResponse(InterviewDetailBean result) {
                        if (result == null) {
                            callback.onRequestStart();
                        } else if (result.err_no == 0) {
                            if (result.results != null) {
                                callback.showInterviewDetail(result.results);
                            } else {
                                callback.onRequestStart();
                            }
                        } else {
                            activity.handleApiError(result);
                            callback.onRequestStart();
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        activity.handleVolleyError(error);
                        callback.onRequestStart();
                    }
                });

        activity.addRequest(detailRequest);
    }

    public interface InterviewCallback extends BaseRequestCallback {

        void showInterviews(List<Interview> interviews);

        void showInterviewDetail(InterviewDetailResult result);

        void showEmptyInterviews();

    }

}
