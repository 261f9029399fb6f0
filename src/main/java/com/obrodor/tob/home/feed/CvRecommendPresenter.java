/*
 * Loads a keyword-filtered candidate list page by page and feeds it to a CvRecommendView, and it
 * also acts as the list's scroll listener. search stores the keyword, drops any pending request
 * and loads page 1, while onScroll loads currentPage when the last row comes into view. Each
 * successful response appends the converted candidates to one shared cvWrappers list and hands the
 * whole list to showCvs. The loading and allLoaded flags, set by loadPage and its listeners, stop
 * scrolling from firing a second request or paging past the end.
 */
package com.obrodor.tob.home.feed;

import android.widget.AbsListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.lib.collection.CollectionUtils;
import com.obrodor.lib.network.ApiRequest;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.base.ActivityRequest;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.base.BaseRequestCallback;
import com.obrodor.tob.beans.CVRecommendBean;
import com.obrodor.tob.beans.Candidate;
import com.obrodor.tob.beans.CvWrapper;

import java.util.List;

public class CvRecommendPresenter extends ActivityRequest implements AbsListView.OnScrollListener {
    private static final int PAGE_SIZE = 30;
    private String keyword;
    /**
     * True from the moment a page is requested until its success or error listener runs; onScroll
     * checks it so page requests never overlap.
     */
    private boolean loading = false;
    private boolean allLoaded = false;
    /**
     * Next page to fetch. It is set to page + 1 after each page that still leaves items missing,
     * so it only means something after page 1 has succeeded.
     */
    private int currentPage;
    /**
     * Holds every page received since the last page-1 response; the same instance is passed to
     * showCvs each time.
     */
    private List<CvWrapper> cvWrappers = CollectionUtils.newArrayList();
    private ApiRequest<CVRecommendBean> request;

    public CvRecommendPresenter(BaseActivity activity, CvRecommendView callback) {
        super(activity, callback);
    }

    public void search(String keyword) {
        this.keyword = keyword;
        // A page of the previous search still in flight would land in the new list.
        if (request != null) {
            request.cancel();
        }
        loadPage(1);
    }

    private void loadNextPage() {
        loadPage(currentPage);
    }

    private void loadPage(final int page) {
        loading = true;
        // page is captured as final so the listeners know whether this was the first page, which
        // decides whether the list is cleared and dialogs are dismissed.
        request = AppApi.getMatchList(keyword, page, PAGE_SIZE, new Response.Listener<CVRecommendBean>() {
            @Override
            public void onResponse(CVRecommendBean response) {
                loading = false;
                if (page == 1) {
                    activity.dismissDialogs();
                }
                if (response == null) {
                    callback.onRequestFinish();
                    return;
                }
                if (response.err_no == 0) {
                    if (response.results == null || response.results.data == null || response.results.data.candidates == null) {
                        callback.onRequestFinish();
                        return;
                    }
                    if (page == 1) {
                        // Cleared only once page 1 succeeds, so the previous search's rows stay
                        // visible until the new results arrive.
                        cvWrappers.clear();
                    }
                    for (Candidate candidate : response.results.data.candidates) {
                        CvWrapper wrapper = CvWrapper.fromCandidate(candidate);
                        cvWrappers.add(wrapper);
                    }
                    // 已加载的条目数达到总数时，说明所有翻页数据已加载完毕
                    if (cvWrappers.size() < response.results.pagination.total) {
                        allLoaded = false;
                        currentPage = page + 1;
                    } else {
                        allLoaded = true;
                        ((CvRecommendView) callback).showNoMore();
                    }
                    ((CvRecommendView) callback).showCvs(cvWrappers);
                } else {
                    activity.handleApiError(response);
                    callback.onRequestFinish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading = false;
                if (page == 1) {
                    activity.dismissDialogs();
                }
                activity.handleVolleyError(error);
                callback.onRequestFinish();
            }
        });
        // onRequestStart is reported before the request is queued.
        callback.onRequestStart();
        activity.addRequest(request);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The last term is below 1 only when the last item is on screen: 40 items, first visible
        // 32 and 8 visible give 0. Lists with one item or none never trigger paging.
        if (!loading && !allLoaded && totalItemCount > 1 && (totalItemCount - firstVisibleItem - visibleItemCount < 1)) {
            loadNextPage();
        }
    }

    public interface CvRecommendView extends BaseRequestCallback {
        void showCvs(List<CvWrapper> cvWrappers);

        void showNoMore();
    }
}
