/*
 * Presents interview reminders in two pager tabs, one for today and one for the rest, each a
 * swipe-refresh list backed by its own InterviewSwipePresenter and InterviewAdapter. onCreate
 * builds both presenters with callbacks that push rows or a no-more flag into the matching list.
 * onViewsReady creates those lists and binds each presenter to its list, so it must run before
 * either presenter reports results. InterviewPagerAdapter hands the two prebuilt lists to the
 * pager, tapping a row opens that interview's detail, and a broadcast receiver refreshes both tabs
 * when an interview is arranged, cancelled or modified.
 */
package com.obrodor.tob.modules.flow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obrodor.lib.widget.AdvancedSwipeRefreshListView;
import com.obrodor.tob.activities.ActivityNavigator;
import com.obrodor.tob.base.BaseTwoTabFragment;
import com.obrodor.tob.beans.Interview;
import com.obrodor.tob.modules.flow.widget.InterviewAdapter;
import com.obrodor.tob.res.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class InterviewReminderListFragment extends BaseTwoTabFragment implements AdapterView.OnItemClickListener {


    public InterviewReminderListFragment() {
        // Required empty public constructor
    }

    public static InterviewReminderListFragment newInstance() {
        return new InterviewReminderListFragment();
    }

    /**
     * The title order matches the pager positions: index 0 is the today tab and index 1 the others
     * tab, just as instantiateItem maps position 0 to todayList.
     */
    private static final int[] tabTitles = new int[]{R.string.interview_reminder_list_today, R.string.interview_reminder_list_others};

    private InterviewSwipePresenter todayPresenter;
    private InterviewSwipePresenter othersPresenter;

    private AdvancedSwipeRefreshListView<Interview> todayList;
    private AdvancedSwipeRefreshListView<Interview> othersList;
    private InterviewAdapter todayAdapter;
    private InterviewAdapter othersAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses getActivity(), and the receiver field is already set because it is initialised at
        // construction; the unregister happens in onDestroy.
        registerReceiver4();

        // The two presenters differ only in their callback and in this int argument, 1 here and 2
        // for othersPresenter. This callback writes into todayList, which stays null until
        // onViewsReady assigns it.
        todayPresenter = new InterviewSwipePresenter(getBaseActivity(), new InterviewSwipePresenter.InterviewListCallback() {
            @Override
            public void showInterviews(List<Interview> interviews) {
                todayList.setDatas(interviews);
            }

            @Override
            public void showNoMore() {
                todayList.setNoMoreData(true);
            }

            // The start and finish hooks are left empty, so the list receives data only through
            // showInterviews and showNoMore.
            @Override
            public void onRequestStart() {

            }

            @Override
            public void onRequestFinish() {

            }
        }, 1);

        othersPresenter = new InterviewSwipePresenter(getBaseActivity(), new InterviewSwipePresenter.InterviewListCallback() {
            @Override
            public void showInterviews(List<Interview> interviews) {
                othersList.setDatas(interviews);
            }

            @Override
            public void showNoMore() {
                othersList.setNoMoreData(true);
            }

            @Override
            public void onRequestStart() {

            }

            @Override
            public void onRequestFinish() {

            }
        }, 2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver4();
    }

    @Override
    protected void onViewsReady() {
        // Both lists are built in code and kept in fields, so the pager adapter can re-add the
        // same instance each time a page is instantiated.
        todayList = new AdvancedSwipeRefreshListView<>(getActivity());
        todayList.setBackgroundResource(R.color.main_background_gray);
        todayList.getListView().setOnItemClickListener(this);
        // The today list gets its own empty-state text, and the others list uses the general one.
        todayList.setEmptyView(createEmptyView(todayList.getEmptyLayout(), R.string.interview_list_empty_today));
        todayAdapter = new InterviewAdapter(getActivity());
        todayList.setAdapter(todayAdapter);
        // Binding comes after setAdapter, so the presenter sees a list that already has its
        // adapter.
        todayPresenter.bindListView(todayList);

        othersList = new AdvancedSwipeRefreshListView<>(getActivity());
        othersList.setBackgroundResource(R.color.main_background_gray);
        othersList.getListView().setOnItemClickListener(this);
        othersList.setEmptyView(createEmptyView(othersList.getEmptyLayout(), R.string.interview_list_empty));
        othersAdapter = new InterviewAdapter(getActivity());
        othersList.setAdapter(othersAdapter);
        othersPresenter.bindListView(othersList);
    }

    private View createEmptyView(ViewGroup parent, int stringId) {
        // The parent is used only for layout params because attachToRoot is false; the inflated
        // view is returned for the caller to place.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_interview_reminder_list_empty, parent, false);
        TextView empty = (TextView) emptyView.findViewById(R.id.text);
        empty.setText(stringId);
        return emptyView;
    }

    @Override
    protected int[] getTabTitleIds() {
        return tabTitles;
    }

    class InterviewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // The count is fixed at two pages to match the two entries in tabTitles.
            return 2;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view;
            // Position 0 gets todayList and every other position gets othersList. A View can have
            // only one parent, so a page must be removed in destroyItem before the same list can
            // be added again.
            if (position == 0) {
                container.addView(todayList);
                view = todayList;
            } else {
                container.addView(othersList);
                view = othersList;
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the key.
            return view == o;
        }
    }

    @Override
    protected PagerAdapter createPagerAdapter() {
        return new InterviewPagerAdapter();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // The cast requires both adapters to hold only Interview rows; a null item opens nothing.
        Interview interview = (Interview) parent.getAdapter().getItem(position);
        if (null != interview) {
            ActivityNavigator.openInterviewDetail(getActivity(), interview, interview.process_group_id, interview.recruit_id);
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    /**
     * Both tabs are reloaded for every handled action, not just one of them.
     */
    private void refreshAll() {
        todayPresenter.refresh();
        othersPresenter.refresh();
    }

    /**
     * Listens for the arrange, cancel and modify actions only; SAVE_OFFER_STATUS_SUCCESS is not
     * included.
     */
    private void registerReceiver4() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(FlowManagementFragment.ARRANGE_INTERVIEW_SUCCESS);
        filter.addAction(FlowManagementFragment.CANCEL_INTERVIEW_SUCCESS);
        filter.addAction(FlowManagementFragment.MODIFY_INTERVIEW_SUCCESS);
        getActivity().registerReceiver(receiver, filter);
    }

    private void unregisterReceiver4() {
        getActivity().unregisterReceiver(receiver);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or an empty action is ignored, and each of the three actions triggers
            // refreshAll.
            if (intent != null) {
                String action = intent.getAction();
                if (TextUtils.isEmpty(action)) {
                    return;
                }
                if (action.equals(FlowManagementFragment.ARRANGE_INTERVIEW_SUCCESS)) {
                    refreshAll();
                } else if (action.equals(FlowManagementFragment.CANCEL_INTERVIEW_SUCCESS)) {
                    refreshAll();
                } else if (action.equals(FlowManagementFragment.MODIFY_INTERVIEW_SUCCESS)) {
                    refreshAll();
                }
            }
        }
    };
}
