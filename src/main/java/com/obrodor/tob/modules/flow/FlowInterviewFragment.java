/*
 * Shows a paged list of interviews in a tab, with pull-to-refresh, paging when the user scrolls
 * near the end, and taps that open an interview's detail screen. An InterviewListPresenter created
 * in onCreate does the fetching and reports back through the InterviewCallback methods, which
 * toggle the refresh spinner, the empty view and the adapter's rows. The first resume after each
 * onCreateView posts a full load, while later resumes and refreshTab calls go to refreshIfStale. A
 * broadcast receiver registered in onCreate and unregistered in onDestroy refreshes the list when
 * an interview is arranged, cancelled or modified.
 */
package com.obrodor.tob.modules.flow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obrodor.lib.widget.MultiSwipeRefreshLayout;
import com.obrodor.tob.activities.ActivityNavigator;
import com.obrodor.tob.base.BaseTabFragment;
import com.obrodor.tob.beans.Interview;
import com.obrodor.tob.beans.InterviewDetailResult;
import com.obrodor.tob.modules.flow.widget.InterviewAdapter;
import com.obrodor.tob.res.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class FlowInterviewFragment extends BaseTabFragment implements SwipeRefreshLayout.OnRefreshListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, InterviewListPresenter.InterviewCallback {
    private ListView listView;
    private MultiSwipeRefreshLayout refreshLayout;
    private View emptyView;
    private InterviewAdapter adapter;
    private InterviewListPresenter presenter;
    /**
     * Set true by each onCreateView so that the next onResume does a full load instead of
     * refreshIfStale, and cleared as soon as that load is posted.
     */
    private boolean firstLoad = false;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * fragment.
     */
    private Handler handler = new Handler();

    public FlowInterviewFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        // The fragment is passed as the callback, so every result from the presenter lands in the
        // InterviewCallback methods below.
        presenter = new InterviewListPresenter(getBaseActivity(), this);
        // Uses getActivity(), so the fragment must already be attached when onCreate runs; the
        // matching unregister happens in onDestroy.
        registerReceiver2();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_flow_interview, container, false);
        bindViews(view);
        firstLoad = true;
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstLoad) {
            firstLoad = false;
            // Posting defers the load until onResume and the work already queued on the looper
            // have finished, so the request does not start inside the lifecycle call.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    presenter.load();
                }
            });
        } else {
            presenter.refreshIfStale();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver2();
    }

    private void bindViews(View view) {
        refreshLayout = (MultiSwipeRefreshLayout) view.findViewById(R.id.swipe_refersh_layout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.orange);
        refreshLayout.setSwipeableChildren(R.id.interview_list);
        listView = (ListView) view.findViewById(R.id.interview_list);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        adapter = new InterviewAdapter(getActivity());
        listView.setAdapter(adapter);
        emptyView = view.findViewById(R.id.empty_view);
    }

    private void init() {
    }

    @Override
    public void onRefresh() {
        presenter.refresh();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean flag = presenter.hasMore();
        // Paging happens only when the presenter reports more data, the list is non-empty and not
        // every row fits on screen, so a short list never calls loadMore. Example: with 20 rows,
        // first visible 15 and 4 visible, 20 - 19 = 1 is under 2 and the next page is requested;
        // with first visible 10 and 5 visible, 5 rows remain and nothing happens.
        if (flag && totalItemCount > 0 && visibleItemCount < totalItemCount) {
            boolean loadMore = totalItemCount - (firstVisibleItem + visibleItemCount) < 2;
            if (loadMore) {
                presenter.loadMore();
            }
        }
    }

    @Override
    public void refreshTab() {
        // getView() is null before onCreateView and after the view is destroyed, so no refresh is
        // requested while there is no list to show it on.
        if (getView() != null) {
            presenter.refreshIfStale();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The enter and exit trace calls bracket the handler, and exit runs whether or not an item
        // was found.
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // The cast requires the adapter to hold only Interview rows.
        Interview item = (Interview) parent.getAdapter().getItem(position);
        if (item != null) {
            ActivityNavigator.openInterviewDetail(getActivity(), item, item.process_group_id, item.recruit_id);
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public void onRequestFinish() {
        // This only shows the empty view when no rows are left and never hides it; hiding is left
        // to showInterviews.
        refreshLayout.setRefreshing(false);
        InterviewAdapter adapter = this.adapter;
        if (adapter.getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestStart() {
        int currentPage = presenter.currentPage();
        // Only the first page turns on the pull-to-refresh spinner, so pages fetched by scrolling
        // load without it.
        if (currentPage == 1) {
            refreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void showInterviews(List<Interview> interviews) {
        refreshLayout.setRefreshing(false);
        // A null or empty list is treated like showEmptyInterviews: the empty view is shown and
        // the rows are cleared.
        if (interviews == null || interviews.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            adapter.clear();
        } else {
            emptyView.setVisibility(View.GONE);
            adapter.setData(interviews);
        }
    }

    @Override
    public void showEmptyInterviews() {
        refreshLayout.setRefreshing(false);
        emptyView.setVisibility(View.VISIBLE);
        adapter.clear();
    }

    @Override
    public void showInterviewDetail(InterviewDetailResult interviews) {

    }

    private void registerReceiver2() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(FlowManagementFragment.ARRANGE_INTERVIEW_SUCCESS);
        filter.addAction(FlowManagementFragment.CANCEL_INTERVIEW_SUCCESS);
        filter.addAction(FlowManagementFragment.MODIFY_INTERVIEW_SUCCESS);
        // The receiver field is initialised at construction, before onCreate, so it is already set
        // when it is registered here.
        getActivity().registerReceiver(receiver, filter);
    }

    private void unregisterReceiver2() {
        getActivity().unregisterReceiver(receiver);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // All three actions lead to the same refresh, and intents with no action are ignored.
            if (intent != null) {
                String action = intent.getAction();
                if (TextUtils.isEmpty(action)) {
                    return;
                }
                if (action.equals(FlowManagementFragment.ARRANGE_INTERVIEW_SUCCESS)) {
                    presenter.refresh();
                } else if (action.equals(FlowManagementFragment.CANCEL_INTERVIEW_SUCCESS)) {
                    presenter.refresh();
                } else if (action.equals(FlowManagementFragment.MODIFY_INTERVIEW_SUCCESS)) {
                    presenter.refresh();
                }
            }
        }
    };
}
