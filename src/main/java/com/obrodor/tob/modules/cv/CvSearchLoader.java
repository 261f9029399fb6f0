/*
 * Runs a paged keyword search for resumes and gathers every page into one list, which is handed to
 * the callback after each response. startSearch resets the page to 1 and clears the results. Later
 * pages are requested through loadNextPage or by the list's scroll events, which this class
 * listens to. The loading and finished flags, set by the request and response handlers, gate the
 * scroll trigger so that only one page is in flight and none is requested after the last. A
 * successful first page also records the search in the history store.
 */
package com.obrodor.tob.modules.cv;

import android.widget.AbsListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.lib.collection.CollectionUtils;
import com.obrodor.lib.network.ApiRequest;
import com.obrodor.lib.util.ToastUtils;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.CvSearchFacet;
import com.obrodor.tob.beans.CvSearchItem;
import com.obrodor.tob.beans.CvSearchResultBean;
import com.obrodor.tob.beans.CvWrapper;
import com.obrodor.tob.database.SearchHistoryStore;
import com.obrodor.tob.res.R;

import java.util.List;

/**
 * Requests API and return parse results
 * <p/>
 * 搜索简历
 */
public class CvSearchLoader implements AbsListView.OnScrollListener {

    private static final int PAGE_SIZE = 8;

    /**
     * Shared across pages and passed whole to onResults, so the callback receives all rows loaded
     * so far, not just the newest page.
     */
    private List<CvWrapper> results = CollectionUtils.newArrayList();

    private BaseActivity activity;

    private CvSearchParams search;

    /**
     * Next page to request. It advances only after a response shows that more results remain.
     */
    private int page;

    private boolean loading = false;

    private boolean finished = false;

    private SearchCallback callback;

    public interface SearchCallback {

        void onResults(List<CvWrapper> results, CvSearchFacet facet, List<String> highlights);

        void onError();
    }

    public CvSearchLoader(BaseActivity activity, SearchCallback callback) {
        if (activity == null) {
            throw new NullPointerException("BaseActivity activity can not be null");
        }
        if (callback == null) {
            throw new NullPointerException("ResumeSearchCallback can not be null");
        }
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Must run before loadNextPage or any scrolling, since requestPage reads the search field.
     */
    public void startSearch(CvSearchParams search) {
        this.page = 1;
        this.search = search;
        results.clear();
        requestPage(page);
    }

    public void loadNextPage() {
        requestPage(page);
    }

    private void requestPage(final int pageNumber) {
        ApiRequest<CvSearchResultBean> request = AppApi.searchKeywords(search, pageNumber,
                PAGE_SIZE, new Response.Listener<CvSearchResultBean>() {
                    @Override
                    public void onResponse(CvSearchResultBean resultBean) {
                        if (resultBean != null) {
                            if (resultBean.err_no == 0) {
                                if (resultBean.results != null &&
                                        resultBean.results.list != null) {
                                    for (CvSearchItem item : resultBean.results.list) {
                                        results.add(CvWrapper.fromSearch(item));
                                    }
                                    // Example: with a total of 20 and 8 rows per page, the first
                                    // two responses leave 8 and then 16 rows, both below 20, so
                                    // page becomes 2 and then 3. The third response brings the
                                    // count to 20, and finished turns true.
                                    if (resultBean.results.pagination.total > results.size()) {
                                        page = pageNumber + 1;
                                        finished = false;
                                    } else {
                                        finished = true;
                                    }

                                    List<String> highlights = CollectionUtils.newArrayList();
                                    if (resultBean.results.highlight != null) {
                                        highlights.addAll(resultBean.results.highlight);
                                    }
                                    if (resultBean.results.highlightPro != null &&
                                            resultBean.results.highlightPro.all != null) {
                                        highlights.addAll(resultBean.results.highlightPro.all);
                                    }

                                    callback.onResults(results,
                                            resultBean.results.facet, highlights);
                                }
                                // Runs for any successful first page, even one without a result
                                // list.
                                if (pageNumber == 1) {
                                    /* Reset offset before saving */
                                    search.offset = 0;
                                    saveSearch(search);
                                }
                            } else {
                                activity.handleApiError(resultBean);
                            }
                        } else {
                            ToastUtils.showShortToastRes(R.string.net_err);
                        }
                        // Cleared on every response path, so scrolling can trigger the next page
                        // again.
                        loading = false;
                        activity.dismissDialogs();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        activity.handleVolleyError(error);
                        loading = false;
                        activity.dismissDialogs();
                    }
                });
        activity.showLoadingDialog();
        // Set after the dialog shows and before the request is queued. Until a response arrives,
        // onScroll will not start another request.
        loading = true;
        activity.addRequest(request);
    }

    private void saveSearch(CvSearchParams search) {
        SearchHistoryStore.saveOrUpdate(search);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Fires when more than two rows are visible and the last visible row is the last item.
        // Example: with 16 items, first at 8 and 8 visible, 16 - 8 - 8 = 0, so the next page
        // loads.
        if (!loading && !finished && visibleItemCount > 2 &&
                (totalItemCount - firstVisibleItem - visibleItemCount) < 1) {
            loadNextPage();
        }
    }
}
