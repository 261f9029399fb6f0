/*
 * Loads a paged CV list for a filter query and adds pages as the user scrolls near the end of an
 * AbsListView. setQuery resets paging and loads page 1; onScroll asks for currentPage + 1 when
 * fewer than two rows remain and no request is in flight. Each successful response adds converted
 * items to one shared list, hands that whole list to the callback, and compares its size with the
 * server total to decide whether more pages exist. A generation counter makes responses to an
 * earlier query do nothing.
 */
package com.obrodor.tob.modules.inventory.loader;

import android.widget.AbsListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.lib.collection.CollectionUtils;
import com.obrodor.lib.network.ApiRequest;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.CvWrapper;
import com.obrodor.tob.beans.InventoryCvItem;
import com.obrodor.tob.beans.InventoryCvListBean;
import com.obrodor.tob.modules.inventory.CvFilterParams;

import java.util.List;

public class CvListLoader implements AbsListView.OnScrollListener {

    /**
     * Items requested per page; the end of the list is found from the server total, not from a
     * short page.
     */
    private static final int PAGE_SIZE = 12;

    /**
     * Last page that was added successfully; onScroll asks for the one after it. It stays zero
     * until the first response is handled.
     */
    private int currentPage;
    /**
     * Cleared once the loaded count reaches the server total, which stops onScroll from asking for
     * more.
     */
    private boolean hasMore = true;
    /**
     * Set while a request is in flight so onScroll cannot start a second page request. The
     * response and error paths of a request for the current query clear it.
     */
    private boolean loading = false;

    /**
     * One list handed to the callback every time; page 1 clears it and later pages append to it.
     */
    private List<CvWrapper> cvWrappers = CollectionUtils.newArrayList();

    private BaseActivity activity;
    private LoadCallback callback;

    private CvFilterParams query;

    /**
     * Advanced on every setQuery so responses to requests for an earlier query are ignored.
     */
    private int queryGeneration;

    /**
     * Both arguments are required; a null throws NullPointerException here rather than failing
     * later inside a response listener.
     */
    public CvListLoader(BaseActivity activity, LoadCallback callback) {

        if (null == activity) {
            throw new NullPointerException("BaseActivity activity can not be null");
        }
        this.activity = activity;

        if (null == callback) {
            throw new NullPointerException("CvInventoryListLoadCallback callback can not be null");
        }
        this.callback = callback;
    }

    /**
     * onCvListLoaded receives the whole accumulated list, not just the new page; onListEnd follows
     * once the list holds the server total.
     */
    public interface LoadCallback {

        void onCvListLoaded(List<CvWrapper> cvWrappers);

        void onListEnd();
    }

    /**
     * Bumping the generation before loading means a late response to the previous query is dropped
     * and cannot append onto the new list.
     */
    public void setQuery(CvFilterParams query) {
        this.query = query;
        queryGeneration++;
        hasMore = true;
        loadPage(1);
    }

    /**
     * Captures the generation at request time so both listeners can tell whether the query has
     * changed since.
     */
    private void loadPage(final int page) {

        loading = true;
        final int requestGeneration = queryGeneration;

        ApiRequest<InventoryCvListBean> request = AppApi.getArchiveOverviewList(query, page, PAGE_SIZE,
                new Response.Listener<InventoryCvListBean>() {
                    @Override
                    public void onResponse(InventoryCvListBean result) {

                        // A stale response leaves the list, the dialogs and the loading flag
                        // alone, since those now belong to the newer request.
                        if (requestGeneration != queryGeneration) {
                            return;
                        }

                        if (null != result) {
                            if (0 == result.err_no) {
                                if (null != result.results && null != result.results.data) {

                                    // Clearing only when page 1 succeeds keeps the old rows on
                                    // screen until the new data is in.
                                    if (page == 1) {
                                        cvWrappers.clear();
                                    }

                                    for (InventoryCvItem item : result.results.data) {
                                        CvWrapper wrapper = CvWrapper.fromInventory(item);
                                        cvWrappers.add(wrapper);
                                    }

                                    callback.onCvListLoaded(cvWrappers);
                                    // currentPage moves only after a successful page, so a failed
                                    // page is asked for again on the next scroll.
                                    currentPage = page;

                                    if (null != result.results.pagination) {
                                        // Example with total 30: page 1 gives 12 and page 2 gives
                                        // 24, both below 30, and page 3 brings it to 30, which
                                        // ends the list. Without pagination data, hasMore keeps
                                        // its value.
                                        if (cvWrappers.size() >= result.results.pagination.total) {
                                            hasMore = false;
                                            callback.onListEnd();
                                        } else {
                                            hasMore = true;
                                        }
                                    }
                                }
                            } else {
                                activity.handleApiError(result);
                            }
                        }
                        // Also reached for error codes and null bodies, so the flag is cleared and
                        // scrolling can try again.
                        activity.dismissDialogs();
                        loading = false;
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (requestGeneration != queryGeneration) {
                            return;
                        }
                        activity.dismissDialogs();
                        activity.handleVolleyError(error);
                        loading = false;
                    }
                }
        );

        // Only the first page shows a blocking dialog; later pages load quietly while scrolling.
        if (page == 1) {
            activity.showLoadingDialog();
        }
        activity.addRequest(request);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        if (hasMore && !loading) {
            if (visibleItemCount > 0) {
                // A list that fits on screen never asks for more pages by scrolling.
                if (totalItemCount > visibleItemCount) {
                    // Example: 24 items, 8 visible and the first visible at 15 give 24 - 8 - 15 =
                    // 1, which is below 2, so the next page loads.
                    if (totalItemCount - visibleItemCount - firstVisibleItem < 2) {
                        loadPage(currentPage + 1);
                    }
                }
            }
        }
    }
}
