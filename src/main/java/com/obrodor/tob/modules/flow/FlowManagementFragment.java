/*
 * Shows the paged list of recruitment flows in a tab and reloads it on pull-to-refresh, on
 * scrolling near the end, and on interview or offer broadcasts; tapping a row opens the
 * candidate's resume detail. A FlowListPresenter built in onCreate does the fetching and answers
 * through the FlowCallback methods, which drive the spinner, the empty view and the adapter. The
 * first resume after each onCreateView posts a full load, while later resumes and refreshTab use
 * refreshIfStale. The action strings declared here are public and are also read by the interview
 * list fragments in this package.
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
import com.obrodor.tob.beans.Flow;
import com.obrodor.tob.beans.FlowDetailResult;
import com.obrodor.tob.modules.flow.widget.FlowAdapter;
import com.obrodor.tob.res.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class FlowManagementFragment extends BaseTabFragment implements SwipeRefreshLayout.OnRefreshListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, FlowListPresenter.FlowCallback {
    private MultiSwipeRefreshLayout refreshLayout;
    private View emptyView;
    private ListView listView;
    private FlowAdapter adapter;
    private FlowListPresenter presenter;
    /**
     * These are intent action names. FlowInterviewFragment and InterviewReminderListFragment
     * filter on the arrange, cancel and modify actions, and only this fragment also listens for
     * SAVE_OFFER_STATUS_SUCCESS.
     */
    public static final String ARRANGE_INTERVIEW_SUCCESS = "com.obrodor.tob.ARRANGE_INTERVIEW_SUCCESS";
    public static final String SAVE_OFFER_STATUS_SUCCESS = "com.obrodor.tob.SAVE_OFFER_STATUS_SUCCESS";
    public static final String CANCEL_INTERVIEW_SUCCESS = "com.obrodor.tob.CANCEL_INTERVIEW_SUCCESS";
    public static final String MODIFY_INTERVIEW_SUCCESS = "com.obrodor.tob.MODIFY_INTERVIEW_SUCCESS";
    /**
     * Set by each onCreateView so that the following onResume posts a full load rather than
     * refreshIfStale.
     */
    private boolean firstLoad = false;
    /**
     * Bound to the looper of the constructing thread because no looper is passed.
     */
    private Handler handler = new Handler();

    public FlowManagementFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        presenter = new FlowListPresenter(getBaseActivity(), this);
        // Needs the hosting activity through getActivity(), and is paired with unregisterReceiver3
        // in onDestroy.
        registerReceiver3();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_flow_management, container, false);
        bindViews(view);
        firstLoad = true;
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstLoad) {
            firstLoad = false;//延迟加载
            // Posting moves presenter.load() out of the onResume call, so it runs only after the
            // work already queued on the looper.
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
        unregisterReceiver3();
    }

    private void init() {

    }

    private void bindViews(View view) {
        refreshLayout = (MultiSwipeRefreshLayout) view.findViewById(R.id.swipe_refersh_layout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.orange);
        refreshLayout.setSwipeableChildren(R.id.flow_list);
        emptyView = view.findViewById(R.id.empty_view);
        listView = (ListView) view.findViewById(R.id.flow_list);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        adapter = new FlowAdapter(getActivity());
        listView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        presenter.refresh();
    }

    @Override
    public void onRequestFinish() {
        refreshLayout.setRefreshing(false);
        FlowAdapter adapter = this.adapter;
        // The empty view is shown only when the adapter has no rows; nothing here hides it again.
        if (adapter.getCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestStart() {
        int currentPage = presenter.currentPage();
        // Only page 1 shows the pull-to-refresh spinner, so scroll-triggered pages load silently.
        if (currentPage == 1) {
            refreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void showFlows(List<Flow> flows) {
        refreshLayout.setRefreshing(false);
        // On a null or empty list the empty view is shown, but unlike showEmptyFlows the adapter's
        // rows are left in place.
        if (flows == null || flows.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            adapter.setData(flows);
        }
    }

    @Override
    public void showFlowDetail(FlowDetailResult flows) {

    }

    @Override
    public void showEmptyFlows() {
        refreshLayout.setRefreshing(false);
        emptyView.setVisibility(View.VISIBLE);
        adapter.clear();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean b = presenter.hasMore();
        // Requires more data, a non-empty list and rows beyond the screen. Example: with 30 rows,
        // first visible 25 and 4 visible, 30 - 29 = 1 is under 2, so loadMore is called; with
        // first visible 20, 6 rows remain and nothing is requested.
        if (b && totalItemCount > 0 && visibleItemCount < totalItemCount) {
            boolean loadMore = totalItemCount - (firstVisibleItem + visibleItemCount) < 2;
            if (loadMore) {
                presenter.loadMore();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        /**
         * 点击事件
         */
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // The cast assumes the adapter holds only Flow rows; the detail screen is opened from the
        // row's resume id, position id and position name.
        Flow flow = (Flow) parent.getAdapter().getItem(position);
        if (flow != null) {
            ActivityNavigator.openCvDetailInterview(getActivity(), flow.resume_id, flow.position_id, flow.position_name);
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public void refreshTab() {
        // Skips the refresh when the fragment has no view, either before onCreateView or after the
        // view is torn down.
        if (getView() != null) {
            presenter.refreshIfStale();
        }
    }

    private void registerReceiver3() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ARRANGE_INTERVIEW_SUCCESS);
        filter.addAction(CANCEL_INTERVIEW_SUCCESS);
        filter.addAction(MODIFY_INTERVIEW_SUCCESS);
        filter.addAction(SAVE_OFFER_STATUS_SUCCESS);
        // The receiver field is set at construction, so it exists before this call in onCreate.
        getActivity().registerReceiver(receiver, filter);
    }

    private void unregisterReceiver3() {
        getActivity().unregisterReceiver(receiver);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each of the four actions triggers the same refresh, so the order of the checks does
            // not change the result; an empty action returns early.
            if (intent != null) {
                String action = intent.getAction();
                if (TextUtils.isEmpty(action)) {
                    return;
                }
                if (action.equals(ARRANGE_INTERVIEW_SUCCESS)) {
                    presenter.refresh();
                } else if (action.equals(MODIFY_INTERVIEW_SUCCESS)) {
                    presenter.refresh();
                } else if (action.equals(CANCEL_INTERVIEW_SUCCESS)) {
                    presenter.refresh();
                } else if (action.equals(SAVE_OFFER_STATUS_SUCCESS)) {
                    presenter.refresh();
                }
            }
        }
    };
}
