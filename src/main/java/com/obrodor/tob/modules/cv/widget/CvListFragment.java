/*
 * Shows a pageable list of CVs with pull-to-refresh, load-more, item click to the detail page, and
 * a one-item swipe menu that toggles favorite state. A ResumeListLoader created in onCreate does
 * the fetching and calls back into the fragment's ResumeListCallback methods, which drive the
 * list's refreshing and loading flags. Favorite changes, from the swipe menu or from broadcasts,
 * go through updateFavorState, which edits the adapter's rows in place. For the "favorites" list
 * type it also drops rows that become unfavorited. Other broadcasts trigger a full reload.
 */
package com.obrodor.tob.modules.cv.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrodor.lib.BaseBroadCastReceiver;
import com.obrodor.lib.AppContext;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.lib.util.ToastUtils;
import com.obrodor.lib.widget.AdvancedSwipeRefreshListView;
import com.obrodor.lib.widget.swipemenu.MenuCreator;
import com.obrodor.lib.widget.swipemenu.SwipeMenu;
import com.obrodor.lib.widget.swipemenu.SwipeMenuItem;
import com.obrodor.lib.widget.swipemenu.SwipeMenuListView;
import com.obrodor.tob.activities.ActivityNavigator;
import com.obrodor.tob.base.BaseFragment;
import com.obrodor.tob.base.ExtendedRequestCallback;
import com.obrodor.tob.beans.CvItem;
import com.obrodor.tob.modules.cv.CvCollector;
import com.obrodor.tob.modules.cv.ResumeListLoader;
import com.obrodor.tob.res.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.Iterator;
import java.util.List;

/***
 * 简历列表
 *
 */
public class CvListFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AdvancedSwipeRefreshListView.OnEventListener, SwipeMenuListView.OnMenuItemClickListener, MenuCreator, ResumeListLoader.ResumeListCallback {

    /**
     * A wrapper that holds both the swipe-menu list and the refresh control. Most list setup goes
     * through getListView().
     */
    private AdvancedSwipeRefreshListView<CvListItem> listView;

    private CvListAdapter adapter;

    /**
     * Read from the arguments and compared with "favorites" in several places (empty view, swipe
     * title, row removal). It must be non-null, because equals is called on it.
     */
    private String cvListType;

    private String cvListName;

    private ResumeListLoader presenter;
    /**
     * Created at field initialization, so it posts to the looper of the constructing thread. It is
     * used for the delayed first load and for deferred updates from the receiver.
     */
    private Handler handler = new Handler();

    public static CvListFragment newInstance(Bundle args) {
        CvListFragment f = new CvListFragment();
        f.setArguments(args);
        return f;
    }


    /**
     * Arguments for the forwarded-CV list. The name string is used in the empty-view text for
     * non-favorites types.
     */
    public static Bundle buildForwardArguments() {
        Bundle args = new Bundle();
        args.putString("cv_list_type", "from_forward");
        args.putString("cv_list_name", AppContext.getInstance().getString(R.string.cv_forward));
        return args;
    }

    /**
     * readArguments must run before the loader is built, because the loader takes cvListType. The
     * receiver is registered on the host activity here and unregistered in onDestroy, so both
     * calls need an attached activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
        presenter = new ResumeListLoader(getBaseActivity(), cvListType, this);
        registerFavorReceiver();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_cv_list, container, false);
        initViews(v);

        // The first load is posted 500ms after the view is created. It uses presenter.refresh,
        // whereas later refreshes go through refreshData and presenter.reload.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.setRefreshing(true);
                presenter.refresh();
            }
        }, 500);

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterFavorReceiver();
    }

    /**
     * getArguments() must be non-null. Instances built by newInstance with buildForwardArguments
     * satisfy this.
     */
    private void readArguments() {
        Bundle args = getArguments();
        cvListType = args.getString("cv_list_type");
        cvListName = args.getString("cv_list_name");
    }

    private void initViews(View v) {
        listView = (AdvancedSwipeRefreshListView) v.findViewById(R.id.list);
        listView.setUp();
        listView.setLoadingColor(R.color.main_orange);
        listView.setOnEventListener(this);
        listView.getListView().setOnItemClickListener(this);
        listView.getListView().setOnItemLongClickListener(this);
        listView.getListView().setDivider(new ColorDrawable(getResources().getColor(R.color.divider)));
        listView.getListView().setDividerHeight(1);

        listView.getListView().setMenuCreator(this);
        listView.getListView().setOnMenuItemClickListener(this);

        // Favorites get a fixed empty message. Other types format cvListName into the
        // cv_list_empty_prefix string.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_cv_list_empty, listView, false);
        TextView tvEmptyText = (TextView) emptyView.findViewById(R.id.cv_empty_text);
        ImageView ivEmptyIcon = (ImageView) emptyView.findViewById(R.id.empty_icon);
        if (cvListType.equals("favorites")) {
            tvEmptyText.setText(R.string.cv_list_empty_collect);
            ivEmptyIcon.setImageResource(R.drawable.ic_cv_collect_empty);
        } else {
            tvEmptyText.setText(getString(R.string.cv_list_empty_prefix, cvListName));
            ivEmptyIcon.setImageResource(R.drawable.ic_cv_list_empty);
        }
        listView.setEmptyView(emptyView);

        adapter = new CvListAdapter(getActivity(), cvListType);
        listView.setAdapter(adapter);
    }

    /**
     * Shared by pull-to-refresh and three of the broadcast actions. It shows the spinner before
     * asking the loader to reload.
     */
    private void refreshData() {
        listView.setRefreshing(true);
        presenter.reload();
    }

    @Override
    public void onRefresh(AdvancedSwipeRefreshListView view) {
        refreshData();
    }

    @Override
    public void onLoadMore(AdvancedSwipeRefreshListView view) {
        presenter.loadMore();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // Reads the row from the parent's adapter and skips navigation when no item is at that
        // position.
        CvListItem item = (CvListItem) parent.getAdapter().getItem(position);
        if (item != null) {
            ActivityNavigator.openCvDetail(getActivity(), item.resumeId, item.positionId, item.sourceId, cvListType, item.cvItem.name);
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    /**
     * Stops the spinner, replaces the shown rows with cvItems, and clears the loading flag.
     */
    @Override
    public void onListLoaded(List<CvListItem> cvItems) {
        listView.setRefreshing(false);
        listView.setDatas(cvItems);
        listView.setIsLoadingData(false);
    }

    @Override
    public void onNoMoreData() {
        listView.setNoMoreData(true);
    }

    @Override
    public void onRequestFinish() {
        listView.setIsLoadingData(true);
    }

    @Override
    public void onRequestStart() {
        listView.setRefreshing(false);
        listView.setIsLoadingData(false);
    }

    /**
     * positionId and sourceId default to empty strings, so openCvDetail and equals comparisons get
     * non-null values even when the loader leaves them unset.
     */
    public static class CvListItem {
        public CvItem cvItem;
        public String resumeId;
        public String positionId = "";
        public String sourceId = "";
    }

    @Override
    public void onCreateMenu(SwipeMenu menu, int position) {
        // In the favorites list, favor is forced to 1 on the model itself. The title then offers
        // cancel, and onMenuItemClick later sees the row as collected.
        CvListItem cvListItem = (CvListItem) listView.getListView().getAdapter().getItem(position);
        if (cvListItem != null && cvListType.equals("favorites")) {
            cvListItem.cvItem.favor = 1;
        }
        if (cvListItem != null) {
            SwipeMenuItem collectItem = new SwipeMenuItem(getActivity());
            if (cvListItem.cvItem.favor > 0) {
                collectItem.setTitle(R.string.do_cv_collect_cancel);
            } else {
                collectItem.setTitle(R.string.do_cv_collect);
            }
            collectItem.setBackground(R.color.cv_list_swipe_menu_bg);
            // Each row gets exactly one 90dp-wide item, with its title chosen by the current favor
            // value.
            collectItem.setWidth(SystemUtils.dpToPx(getActivity(), 90.0F));
            collectItem.setTextColor(Color.WHITE);
            collectItem.setTextSize(15);
            menu.addMenuItem(collectItem);
        }
    }

    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        final CvListItem listItem = (CvListItem) listView.getListView().getAdapter().getItem(position);
        if (listItem != null) {
            // This toggles the current state: favor 0 means collect (new value 1), and favor 1
            // means cancel (new value 0).
            final boolean collecting = listItem.cvItem.favor <= 0;
            CvCollector.collect(getBaseActivity(), listItem.resumeId, listItem.positionId, collecting, new ExtendedRequestCallback() {
                // onRequestCancel closes dialogs, shows the success toast and writes the new favor
                // to the rows. onRequestFinish shows a loading dialog. onRequestStart closes
                // dialogs and shows the failure toast without changing the rows.
                @Override
                public void onRequestCancel() {
                    getBaseActivity().dismissDialogs();
                    if (collecting) {
                        ToastUtils.showShortToastRes(R.string.collect_success);
                    } else {
                        ToastUtils.showShortToastRes(R.string.collect_cancel_success);
                    }

                    updateFavorState(listItem.resumeId, collecting ? 1 : 0);
                }

                @Override
                public void onRequestFinish() {
                    getBaseActivity().showLoadingDialog();
                }

                @Override
                public void onRequestStart() {
                    getBaseActivity().dismissDialogs();
                    if (collecting) {
                        ToastUtils.showShortToastRes(R.string.collect_fail);
                    } else {
                        ToastUtils.showShortToastRes(R.string.collect_cancel_fail);
                    }
                }
            });
        }
    }

    /**
     * There is no break, so every row with this resumeId is updated, for example the same resume
     * listed under two positions. In the favorites list, rows reaching favor 0 are removed through
     * the iterator, which avoids a ConcurrentModificationException.
     */
    private void updateFavorState(String resumeId, int favor) {
        Iterator<CvListItem> iterator = adapter.getItems().iterator();
        while (iterator.hasNext()) {
            CvListItem cvListItem = iterator.next();
            if (cvListItem.resumeId.equals(resumeId)) {
                cvListItem.cvItem.favor = favor;
                if (cvListType.equals("favorites")) {
                    if (cvListItem.cvItem.favor == 0) {
                        iterator.remove();
                    }
                }
            }

        }
        adapter.notifyDataSetChanged();
        // Shown explicitly, because removing rows here does not go through the list's own
        // data-loading path.
        if (adapter.getCount() == 0) {
            listView.showEmptyView();
        }
    }

    private BroadcastReceiver favorReceiver = new BaseBroadCastReceiver() {
        @Override
        protected void onReceiveAction(Context context, String action, Intent intent) {
            if (action.equals("com.obrodor.tob.CV_FAVOR_STATE_CHANGED")) {
                final String resumeId = intent.getStringExtra("resume_id");
                // A missing extra defaults to 0, which is treated as unfavorited. In the favorites
                // list that removes the row.
                final int favor = intent.getIntExtra("cv_favor_state", 0);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateFavorState(resumeId, favor);
                    }
                });
            } else if (action.equals("com.obrodor.tob.CV_UNPROPER_SET")) {
                String resumeId = intent.getStringExtra("resume_id");
                String positionId = intent.getStringExtra("position_id");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshData();
                    }
                });
            } else if (action.equals("com.obrodor.tob.ARRANGE_INTERVIEW_SUCCESS")) {
                // Interview and forwarding-review outcomes can change the list contents, so the
                // whole list is reloaded.
                refreshData();
            } else if (action.equals("com.obrodor.tob.FORWARDING_REVIEW_SUCCESS")){
                refreshData();
            }
        }
    };

    private void removeCv(String resumeId, String positionId) {
        Iterator<CvListItem> iterator = adapter.getItems().iterator();
        while (iterator.hasNext()) {
            CvListItem cvListItem = iterator.next();
            if (cvListItem.resumeId.equals(resumeId) && cvListItem.positionId.equals(positionId)) {
                iterator.remove();
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * These four action strings must match the ones checked in favorReceiver, or an action is
     * either never delivered or silently ignored.
     */
    private void registerFavorReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obrodor.tob.CV_FAVOR_STATE_CHANGED");
        filter.addAction("com.obrodor.tob.CV_UNPROPER_SET");
        filter.addAction("com.obrodor.tob.ARRANGE_INTERVIEW_SUCCESS");
        filter.addAction("com.obrodor.tob.FORWARDING_REVIEW_SUCCESS");
        getActivity().registerReceiver(favorReceiver, filter);
    }

    private void unregisterFavorReceiver() {
        getActivity().unregisterReceiver(favorReceiver);
    }

}
