/*
 * Loads relation resumes page by page for a filter query and also acts as the list's scroll
 * listener. search restarts at page 1, and onScroll asks for the next page when the list nears its
 * end. Every page is converted and appended to one accumulated list, which is handed whole to the
 * callback. A generation counter drops responses that belong to an earlier search, and the loading
 * flag stops scroll events from queueing a second request while one is pending.
 */
package com.obrodor.tob.modules.connections.loaders;

import android.widget.AbsListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.lib.collection.CollectionUtils;
import com.obrodor.lib.network.ApiRequest;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.CvWrapper;
import com.obrodor.tob.beans.RelationResumeListBean;
import com.obrodor.tob.beans.RelationResumeListItem;
import com.obrodor.tob.modules.connections.ConnectionsFilterState;

import java.util.List;

public class ResumeScrollLoader implements AbsListView.OnScrollListener {

    private static final int PAGE_SIZE = 12;

    /**
     * Set to the page that actually arrived. The next request asks for the page after it.
     */
    private int pageNumber;

    private BaseActivity activity;
    private ResumeLoadCallback callback;

    private ConnectionsFilterState query;
    /**
     * Incremented by each search; each request remembers the value it started with.
     */
    private int generation;

    /**
     * Cleared once the accumulated count reaches the server's total, after which onScroll stops
     * loading.
     */
    private boolean hasMore = true;
    private boolean loading = false;

    private List<CvWrapper> resumes = CollectionUtils.newArrayList();

    public interface ResumeLoadCallback {
        void onResumesLoaded(List<CvWrapper> newResumes);
        void onAllLoaded();
    }

    public ResumeScrollLoader(BaseActivity activity, ResumeLoadCallback callback) {
        if (activity == null) {
            throw new NullPointerException("BaseActivity activity can not be null");
        }
        this.activity = activity;
        if (callback == null) {
            throw new NullPointerException("OnRelationResumeListLoadCallback callback can not be null");
        }
        this.callback = callback;
    }

    public void search(ConnectionsFilterState query) {
        this.query = query;
        generation++;
        hasMore = true; //reset 'hasMore' flag for a new query
        // The old list is kept until page 1 arrives, so the current rows stay in place while the
        // new search runs.
        loadPage(1);
    }

    private void loadNextPage() {
        // pageNumber moves only when a page arrives with data, so a failed page is requested again
        // on the next qualifying scroll.
        loadPage(pageNumber + 1);
    }

    private void loadPage(final int page) {
        loading = true;
        final int requestGeneration = generation;
        ApiRequest<RelationResumeListBean> request = AppApi.getRelationResumeList(query, page, PAGE_SIZE, new Response.Listener<RelationResumeListBean>() {
            @Override
            public void onResponse(RelationResumeListBean response) {
                // A stale response returns without touching loading or the dialog, because the
                // newer request owns both.
                if (requestGeneration != generation) {
                    return;
                }
                if (response != null) {
                    if (response.err_no == 0) {
                        if (response.results != null && response.results.data != null) {
                            if (page == 1) {
                                resumes.clear();
                            }
                            for (RelationResumeListItem item : response.results.data) {
                                resumes.add(CvWrapper.fromRelationRecommend(item));
                            }
                            // The callback receives the full accumulated list, not only this
                            // page's items.
                            callback.onResumesLoaded(resumes);
                            // With a total of 30, pages 1 and 2 bring 12 each for 24. Page 3
                            // brings 6, the count reaches 30 and paging ends.
                            if (resumes.size() >= response.results.pagination.total) {
                                hasMore = false;
                                callback.onAllLoaded();
                            }
                            pageNumber = page;
                        }
                    } else {
                        activity.handleApiError(response);
                    }
                }
                // Runs for every current response, including a nonzero status and null, so the
                // next scroll can try again.
                activity.dismissDialogs();
                loading = false;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (requestGeneration != generation) {
                    return;
                }
                activity.handleVolleyError(error);
                activity.dismissDialogs();
                loading = false;
            }
        });
        // Only the first page shows the blocking dialog; later pages load behind the list.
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
        // load the next page once the list is scrolled close to its end
        if (hasMore && !loading) {
            // Loads when fewer than two rows lie below the last visible one: 24 rows with 8
            // visible from row 15 gives 24 - 8 - 15 = 1. A list of zero or one row never triggers
            // a load.
            if (totalItemCount > 1 && totalItemCount - visibleItemCount - firstVisibleItem < 2) {
               loadNextPage();
            }
        }
    }

}
