/*
 * Loads one interview's purpose-invite records page by page from the API into an accumulated list
 * shown in a swipe-refresh list backed by PurposeInviteAdapter. loadInitialPage, refresh and
 * pull-to-refresh all request page 1, which replaces the list; load-more requests nextPage, which
 * appends. Each successful response decides whether more data exists by comparing the server's
 * total with the number of items held. Success and error paths both clear the loading and
 * refreshing indicators. Tapping a row opens the candidate's resume detail.
 */
package com.obrodor.tob.modules.interview.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.lib.collection.CollectionUtils;
import com.obrodor.lib.network.ApiRequest;
import com.obrodor.lib.widget.AdvancedSwipeRefreshListView;
import com.obrodor.tob.activities.ActivityNavigator;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.PurposeInviteItem;
import com.obrodor.tob.beans.PurposeInviteListBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.obrodor.tob.res.R;

import java.util.List;

public class PurposeInviteListController implements Response.ErrorListener, AdvancedSwipeRefreshListView.OnEventListener {
    public static final int STATE_LOADING = 0x0b;
    public static final int STATE_DONE = 0x0c;
    public static final int PAGE_SIZE = 10;
    public static final int MAX_CACHED_ITEMS = 80;
    private static final int DEFAULT_PAGE_SIZE = 10;

    private BaseActivity activity;
    private ApiRequest<PurposeInviteListBean> request;
    private AdvancedSwipeRefreshListView<PurposeInviteItem> listView;
    private List<PurposeInviteItem> items = CollectionUtils.newArrayList();
    /**
     * Advanced only when a response shows more records remain beyond those already held.
     */
    private int nextPage;
    /**
     * Makes loadInitialPage a one-time call; refresh ignores it.
     */
    private boolean needsInitialLoad = true;
    private int interviewId;

    public PurposeInviteListController(BaseActivity activity, int interviewId) {
        this.activity = activity;
        this.interviewId = interviewId;

        listView = new AdvancedSwipeRefreshListView<PurposeInviteItem>(activity);
        listView.setOnEventListener(this);
        listView.setAdapter(new PurposeInviteAdapter(activity));
        listView.setEmptyView(LayoutInflater.from(activity).inflate(R.layout.view_cv_list_empty,
                listView, false));
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // The item comes from the list view's adapter; a null item makes the tap do
                // nothing.
                PurposeInviteItem item = (PurposeInviteItem) adapterView.getAdapter().getItem(position);
                if (item != null) {
                    ActivityNavigator.openCvDetailYueta(PurposeInviteListController.this.activity, item.resume_id, item.jd_id, item.position_name);
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    public View getView() {
        return listView;
    }

    public void loadInitialPage() {
        if (needsInitialLoad) {
            needsInitialLoad = false;
            listView.setRefreshing(true);
            loadPage(1);
        }
    }

    public void refresh() {
        listView.setRefreshing(true);
        loadPage(1);
    }

    @Override
    public void onRefresh(AdvancedSwipeRefreshListView listView) {
        loadPage(1);
    }

    @Override
    public void onLoadMore(AdvancedSwipeRefreshListView listView) {
        loadPage(nextPage);
    }


    /**
     * Builds the request, stores it in the field, marks the list as loading and hands the request
     * to the activity to send; the listener below handles the result.
     */
    private void loadPage(final int page) {
        request = AppApi.getPurposeInviteRecordList(interviewId, page, PAGE_SIZE, new Response.Listener<PurposeInviteListBean>() {
            @Override
            public void onResponse(PurposeInviteListBean response) {
                if (response != null) {
                    if (response.err_no == 0) {
                        if (response.results != null) {

                            // Page 1 clears first, so any refresh replaces the list; other pages
                            // append to it.
                            if (page == 1) {
                                items.clear();
                            }

                            if (response.results.data != null) {
                                items.addAll(response.results.data);
                            }
                            listView.setDatas(items);

                            // E.g. total 25: after page 2 there are 20 items, so more data is
                            // allowed and nextPage becomes 3; after page 3 there are 25, so
                            // load-more is switched off.
                            if (response.results.pagination.total <= items.size()) {
                                listView.setNoMoreData(true);
                            } else {
                                listView.setNoMoreData(false);
                                nextPage = page + 1;
                            }
                        }
                    } else {
                        // A non-zero error code leaves items and nextPage untouched and lets the
                        // activity report the error.
                        activity.handleApiError(response);
                    }
                }
                // Reached for a null response, an error code or success alike, so the indicators
                // are always cleared once a response arrives.
                listView.setIsLoadingData(false);
                listView.setRefreshing(false);
            }
        }, this);
        listView.setIsLoadingData(true);
        activity.addRequest(request);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // On a network failure items and nextPage stay as they were, so the next load-more asks
        // for the same page again.
        listView.setIsLoadingData(false);
        listView.setRefreshing(false);
        activity.handleVolleyError(error);
    }
}
