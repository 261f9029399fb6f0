/*
 * Loads a paged list of Flow items through AppApi.getInterviewList, hands it to a FlowCallback,
 * and also fetches a single detail. load shows the cached first page from PrefsCache and then
 * requests page 1. loadMore requests nextPage while no request is in flight and more rows remain.
 * refresh cancels the pending list request and starts over at page 1. Rows from each successful
 * page are appended to one flows list, which is replaced when page 1 arrives and is what showFlows
 * receives. The fields loading, hasMore, nextPage and lastRefreshTime are shared between these
 * calls and the response listeners.
 */
package com.obrodor.tob.modules.flow;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.lib.collection.CollectionUtils;
import com.obrodor.lib.network.ApiRequest;
import com.obrodor.lib.serializable.Parser;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.base.BaseRequestCallback;
import com.obrodor.tob.beans.Flow;
import com.obrodor.tob.beans.FlowDetailBean;
import com.obrodor.tob.beans.FlowDetailResult;
import com.obrodor.tob.beans.FlowListBean;
import com.obrodor.tob.modules.PrefsCache;

import java.util.List;

public class FlowListPresenter {
    private static final int PAGE_SIZE = 10;
    /**
     * Five minutes in milliseconds (5 * 60 * 1000 = 300000), the age after which refreshIfStale
     * reloads.
     */
    private static final int CACHE_EXPIRE_MS = 5 * 60 * 1000;

    private FlowCallback callback;
    private BaseActivity activity;

    /**
     * Holds the latest list request, so refresh can cancel it and the response listener can read
     * its raw body.
     */
    private ApiRequest<FlowListBean> listRequest;

    /**
     * The page number loadMore will ask for next; it only advances when a response reports more
     * rows.
     */
    private int nextPage;
    private List<Flow> flows = CollectionUtils.newArrayList();
    private boolean loading = false;
    private boolean hasMore = true;
    /**
     * Zero until a first page succeeds or refresh runs, and refreshIfStale does nothing while it
     * is zero.
     */
    private long lastRefreshTime = 0;

    public FlowListPresenter(BaseActivity acty, FlowCallback callback) {
        if (acty == null) {
            throw new NullPointerException("BaseActivity 'acty' can not be null");
        }
        if (callback == null) {
            throw new NullPointerException("'callback'(FlowRequestCallback) can not be null");
        }
        this.activity = acty;
        this.callback = callback;
        nextPage = 1;
    }

    public void load() {
        // Rows held in memory are shown again without a request; otherwise cached rows are shown
        // first and the network page 1 follows.
        if (flows == null || flows.size() <= 0) {
            loadFromCache();
            fetchPage(1);
        } else {
            callback.showFlows(flows);
        }
    }

    public void fetchPage(final int page) {
        loading = true;
        callback.onRequestStart();

        listRequest = AppApi.getInterviewList(page, PAGE_SIZE, new Response.Listener<FlowListBean>() {
            @Override
            public void onResponse(FlowListBean result) {
                loading = false;
                if (result == null) {
                    callback.onRequestFinish();
                } else if (result.err_no == 0) {
                    if (result.results != null && result.results.data != null) {
                        if (page == 1) {
                            // The raw body is stored so loadFromCache can parse it with
                            // FlowListBean later; only page 1 is cached.
                            String cache = listRequest.getResponseString();
                            PrefsCache.saveString("cache_flow_list", cache);
                            // Clearing before addAll makes page 1 replace the list instead of
                            // appending to it.
                            flows.clear();
                            lastRefreshTime = System.currentTimeMillis();
                        }
                        flows.addAll(result.results.data);
                        callback.showFlows(flows);
                        // For example, with total 25 and 10 rows per page, page 1 leaves 10 rows,
                        // so hasMore is true and nextPage becomes 2. After page 3 there are 25
                        // rows, so hasMore turns false and nextPage stays at 3.
                        hasMore = flows.size() >= result.results.pagination.total ? false : true;
                        if (hasMore) {
                            nextPage = page + 1;
                        }
                    } else {
                        // For a page with no data list, page 1 shows the empty state and drops the
                        // cache but leaves flows and hasMore as they were; later pages redisplay
                        // the held rows.
                        if (page == 1) {
                            callback.showEmptyFlows();
                            PrefsCache.remove("cache_flow_list");
                        } else {
                            callback.showFlows(flows);
                        }
                    }
                } else {
                    activity.handleApiError(result);
                    callback.onRequestFinish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading = false;
                activity.handleVolleyError(error);
                callback.onRequestFinish();
            }
        });

        activity.addRequest(listRequest);
    }

    public void refresh() {
        if (listRequest != null) {
            listRequest.cancel();
        }
        fetchPage(1);
        // Set here as well as on a successful page 1, so the five-minute window restarts even when
        // the refresh then fails.
        lastRefreshTime = System.currentTimeMillis();
    }

    public int currentPage() {
        // Returns the page before nextPage, for example 1 when nextPage is 2, and 1 when nextPage
        // is still 1.
        return nextPage > 1 ? nextPage - 1 : nextPage;
    }

    private void loadFromCache() {
        String cache = PrefsCache.getString("cache_flow_list");
        // Cached rows go straight to showFlows and are not added to flows, so a later page 1
        // response is what fills the list. An entry that fails to parse, has an error code or has
        // no data is removed.
        if (!TextUtils.isEmpty(cache)) {
            FlowListBean flowList = Parser.parse(cache, FlowListBean.class);
            boolean isValid = flowList != null && flowList.err_no == 0 &&
                    flowList.results != null && flowList.results.data != null;
            if (isValid) {
                callback.showFlows(flowList.results.data);
            } else {
                PrefsCache.remove("cache_flow_list");
            }
        }
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void loadMore() {
        // Both guards stop a second page request from starting while one is pending or after the
        // total is reached.
        if (!loading && hasMore) {
            fetchPage(nextPage);
        }
    }

    /**
     * Leaves the list state and the loading flag untouched. Calls onRequestFinish before the
     * request and onRequestStart when it fails, as FlowDetailActivity takes them.
     */
    public void loadDetail(String interviewId) {
        callback.onRequestFinish();

        ApiRequest<FlowDetailBean> detailRequest = AppApi.getInterviewDetail(interviewId,
                new Response.Listener<FlowDetailBean>() {
                    @Override
                    public void onResponse(FlowDetailBean result) {
                        if (result == null) {
                            callback.onRequestStart();
                        } else if (result.err_no == 0) {
                            if (result.results != null) {
                                callback.showFlowDetail(result.results);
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

    public void refreshIfStale() {
        long now = System.currentTimeMillis();
        // For example, 301000 ms after the last refresh this calls refresh, while at exactly
        // 300000 it does not.
        if (lastRefreshTime != 0 && now - lastRefreshTime > CACHE_EXPIRE_MS) {
            refresh();
        }
    }

    public interface FlowCallback extends BaseRequestCallback {

        void showFlows(List<Flow> flows);

        void showFlowDetail(FlowDetailResult result);

        void showEmptyFlows();

    }

}
