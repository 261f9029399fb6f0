/*
 * Loads a filtered list of CVs page by page and fetches the next page when the attached list
 * scrolls near its end. startLoading must be called first: it stores the filter that every
 * loadPage request reads, advances the generation counter and requests page 1. After that,
 * onScroll requests currentPage+1 while hasMore is true and no request is in flight. Each current
 * response passes its items to CvListCallback, records the page, and compares it with the page
 * count derived from pagination.total to decide whether to report the last page.
 */
package com.obrodor.tob.modules.peoplemap.loader;

import android.widget.AbsListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.lib.network.ApiRequest;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.PeopleMapCvItem;
import com.obrodor.tob.beans.PeopleMapCvListBean;
import com.obrodor.tob.modules.peoplemap.PeopleMapFilter;

import java.util.List;

public class CvListLoader implements AbsListView.OnScrollListener{
    private static final int PAGE_SIZE=12;

    private BaseActivity activity;
    private int currentPage;
    /**
     * True for the whole life of a request, so onScroll cannot start a second one until the
     * response or error arrives.
     */
    private boolean loading;
    /**
     * False until startLoading runs, so scrolling before the first query loads nothing; it becomes
     * false again once the last page has been reported.
     */
    private boolean hasMore;
    private PeopleMapFilter query;
    // Advanced by startLoading so responses to requests for an earlier query are ignored.
    private int queryGeneration;
    private CvListCallback callback;

    public interface CvListCallback {
        void onPageLoaded(int page,List<PeopleMapCvItem> items);
        void onLastPage();
    }

    public CvListLoader(BaseActivity acty,CvListCallback callback) {
        if (acty == null) {
            throw new NullPointerException("BaseActivity acty can not be null");
        }

        if (callback == null) {
            throw new NullPointerException("PeopleMapCvListLoadCallback callback can not be null");
        }

        this.activity = acty;
        this.callback = callback;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // ignore
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires only when the list holds more items than fit on screen and fewer than two items
        // remain below the visible window. For example, total 12, visible 8, first 3 gives
        // 12-8-3=1, so the page after currentPage is requested.
        if (hasMore && !loading && totalItemCount>visibleItemCount && (totalItemCount - visibleItemCount - firstVisibleItem < 2)) {
            loadPage(currentPage+1);
        }
    }

    public void startLoading(PeopleMapFilter query) {
        this.query = query;
        // From here on only requests made after this point pass the generation check; responses
        // still in flight for the previous filter are dropped.
        queryGeneration++;
        this.hasMore = true;
        loadPage(1);
    }

    private void loadPage(final int page) {
        loading = true;

        final BaseActivity activity = this.activity;
        final int requestGeneration = queryGeneration;

        ApiRequest<PeopleMapCvListBean> request = AppApi.getMapResumeList(query.companyId, page, PAGE_SIZE,
                query.stateValue,query.functionId,query.locationId,new Response.Listener<PeopleMapCvListBean>() {
            @Override
            public void onResponse(PeopleMapCvListBean response) {
                if (requestGeneration != queryGeneration) {
                    return;
                }
                if (response != null) {
                    if (response.err_no == 0) {
                        if (response.results!=null&&response.results.data!=null)
                            callback.onPageLoaded(page, response.results.data);

                        // currentPage advances even when results or data is null, so the next
                        // scroll asks for the page after this one.
                        currentPage = page;
                        int total = (response.results != null && response.results.pagination != null)
                                ? response.results.pagination.total : 0;
                        // Ceiling division. A total of 25 gives 25/12=2, plus 1 for the remainder,
                        // so 3 pages. A total of 0, or missing pagination, gives 0 pages, so page
                        // 1 is already treated as the last.
                        int pageCount = total/PAGE_SIZE;
                        pageCount += (total%PAGE_SIZE==0)?0:1;

                        if (currentPage >= pageCount) {
                            hasMore = false;
                            callback.onLastPage();
                        }
                    } else {
                        // On an API error, currentPage and hasMore stay unchanged, so the next
                        // qualifying scroll retries the same page.
                        activity.handleApiError(response);
                    }
                }

                // Both steps run even for a null response, so a new page can still be requested
                // and the dialog still closes.
                loading = false;
                activity.dismissDialogs();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (requestGeneration != queryGeneration) {
                    return;
                }
                activity.handleVolleyError(volleyError);
                loading = false;
                activity.dismissDialogs();
            }
        });

        // Only the first page shows the loading dialog; later pages load without one, although
        // every current response still calls dismissDialogs.
        if (page == 1) {
            activity.showLoadingDialog();
        }

        activity.addRequest(request);
    }


}
