/*
 * Shows the company's positions in pages in a swipe-menu list, with the bound job boards in a
 * pager above, both fed by PositionListPresenter callbacks. Paging state lives in page,
 * requestedPage, total and loading. loadPage records which page was asked for, and the result
 * callback then either replaces or appends rows. Board data arrives in onAssociateLoaded, which
 * also decides whether the refresh action shows. Page 1 is reloaded on the presenter's list start,
 * on the inactivity timeout, after a finished posts refresh and on the import broadcast.
 */
package com.obrodor.tob.modules.position;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obrodor.lib.util.ToastUtils;
import com.obrodor.lib.widget.swipemenu.MenuCreator;
import com.obrodor.lib.widget.swipemenu.SwipeMenu;
import com.obrodor.lib.widget.swipemenu.SwipeMenuListView;
import com.obrodor.tob.activities.ActivityNavigator;
import com.obrodor.tob.activities.AppConstants;
import com.obrodor.tob.activities.InactivityTimer;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.ExtraPostAssociateItem;
import com.obrodor.tob.beans.Position;
import com.obrodor.tob.modules.position.widget.ChannelListFragmentAdapter;
import com.obrodor.tob.modules.position.widget.PositionListAdapter;
import com.obrodor.tob.presenter.position.PositionListPresenter;
import com.obrodor.tob.res.R;
import com.obrodor.tob.widget.dialogfragment.refreshposts.RefreshPostsDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的在招职位: the company's open positions under a strip of the job boards and their bind state.
 * A row's swipe menu sets or cancels urgency, and the title action refreshes the posts on the
 * bound boards.
 */
public class MyPositionActivity extends BaseActivity implements PositionListPresenter.PositionListView,
        RefreshPostsDialogFragment.RefreshPostsListener, InactivityTimer.TimeoutListener, View.OnClickListener {

    /**
     * Started on every resume through MyPositionActivityRunnable and stopped on pause. When the
     * screen has stayed in front that long, the first page is loaded again.
     */
    InactivityTimer controller;

    private PositionListPresenter presenter;
    private PositionListAdapter adapter;
    private ChannelListFragmentAdapter channelAdapter;
    private View emptyView;
    private TextView refreshView;
    /**
     * The boards handed to the refresh dialog. It starts as an empty list, so it is never null
     * before the boards load.
     */
    private ArrayList<ExtraPostAssociateItem> boundItems = new ArrayList<>();
    /**
     * The last page actually loaded. It stays 0 until the first result arrives.
     */
    private int page = 0;
    /**
     * The page most recently asked for. The result callback reads it to choose between replacing
     * the rows (page 1 or lower) and appending to them.
     */
    private int requestedPage = 1;
    /**
     * The total count reported with the last result. Scrolling stops asking for pages once the
     * adapter holds that many rows.
     */
    private int total = 0;
    /**
     * Set only by onRefresh and cleared by onCancel or by a loaded result. loadPage itself does
     * not set it.
     */
    private boolean loading = false;

    /**
     * Posts imported from a board become positions, so the list and the board strip are loaded
     * again.
     */
    private BroadcastReceiver associateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadPage(1);
            presenter.loadAssociate();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_position);
        setupTitleBar(getText(R.string.my_position_title));
        refreshView = (TextView) findViewById(R.id.tv_action);
        refreshView.setText(R.string.refresh_posts);
        refreshView.setOnClickListener(this);
        emptyView = findViewById(R.id.tv_null_data);

        channelAdapter = new ChannelListFragmentAdapter(getSupportFragmentManager());
        ((ViewPager) findViewById(R.id.vp_channels)).setAdapter(channelAdapter);

        presenter = new PositionListPresenter(this, this);
        adapter = new PositionListAdapter(this);
        SwipeMenuListView listView = (SwipeMenuListView) findViewById(R.id.list_view);
        listView.setMenuCreator(new MenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu menu, int position) {
                // A null item gets no menu entries, so that row has nothing to swipe open.
                Position item = adapter.getItem(position);
                if (item != null) {
                    menu.addMenuItem(presenter.buildSwipeMenu(MyPositionActivity.this, item.is_urgent));
                }
            }
        });
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The menu index is not used. The item and its row position go to the presenter,
                // and the position comes back in onUrgentResult to find the row again.
                presenter.setUrgent(adapter.getItem(position), position);
            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Position item = adapter.getItem(position);
                if (item != null) {
                    ActivityNavigator.openPositionDetail(MyPositionActivity.this, item.id);
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int count) {
                // Asks for the next page when no load is running, the list is not empty, the last
                // row is visible and more rows remain. Example: with total 25 and 20 rows from
                // page 1, scrolling to the end loads page 2, and once the count reaches 25 no more
                // pages are requested.
                if (!loading && count > 0 && first + visible >= count && adapter.getCount() < total) {
                    loadPage(page + 1);
                }
            }
        });

        // The timer gets this as its TimeoutListener, so a timeout lands in onTimeout.
        controller = new InactivityTimer(this);
        // Registered here and removed in onDestroy, so an import broadcast is handled even while
        // the screen is paused.
        registerReceiver(associateReceiver, new IntentFilter(AppConstants.ACTION_ASSOCIATE_POSTS_SUC));
        // The cached first page shows first; onListStart then asks for a fresh one.
        presenter.loadCachedPositions();
    }

    /**
     * The boards load again on every return, so a binding made meanwhile shows.
     */
    @Override
    protected void onResume() {
        super.onResume();
        presenter.loadAssociate();
        handler.post(new MyPositionActivityRunnable(this));
    }

    @Override
    protected void onPause() {
        // Stopping the timer here keeps a timeout from reloading the list while another screen is
        // in front.
        controller.stop();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(associateReceiver);
        super.onDestroy();
    }

    private void loadPage(int page) {
        // Recorded before the request, so the result callback knows which page it answers.
        requestedPage = page;
        presenter.loadPositions(page);
    }

    @Override
    public void onTimeout() {
        loadPage(1);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_action) {
            presenter.showRefreshDialog(boundItems, this)
                    .show(getSupportFragmentManager(), AppConstants.FRAGMENT_TAG_REFRESH_POSTS_DIALOG);
        }
    }

    @Override
    public void onRefreshPosts() {
        presenter.refreshPosts();
    }

    @Override
    public void onListStart() {
        loadPage(1);
    }

    @Override
    public void onRefresh() {
        loading = true;
    }

    @Override
    public void onCancel() {
        loading = false;
    }

    @Override
    public void onPositionsLoaded(List<Position> positions, int total) {
        loading = false;
        this.total = total;
        // A page-one result replaces the rows with a fresh copy of the list, and null counts as
        // empty. Later pages are appended.
        if (requestedPage <= 1) {
            adapter.setData(positions == null ? new ArrayList<Position>() : new ArrayList<>(positions));
        } else {
            adapter.addItems(positions);
        }
        // page advances only when a result arrives, so after a failed or cancelled load the next
        // scroll asks for the same page again.
        page = requestedPage;
        // The empty hint follows the adapter's row count after the rows are merged.
        emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPositionsRefreshed(List<Position> positions, int total) {
        // Setting page 1 makes the refreshed list replace the rows instead of being appended to
        // them.
        requestedPage = 1;
        onPositionsLoaded(positions, total);
    }

    @Override
    public void onAssociateLoaded(List<ExtraPostAssociateItem> posts) {
        // The strip shows every board, two to a page; only the working bindings are refreshed.
        boundItems = presenter.getAssociatePosts(posts);
        // Example: five boards give the pages [0, 1], [2, 3] and [4]. With an odd count the last
        // page holds a single board.
        ArrayList<ArrayList<ExtraPostAssociateItem>> pages = new ArrayList<>();
        for (int i = 0; i < posts.size(); i += 2) {
            pages.add(new ArrayList<>(posts.subList(i, Math.min(i + 2, posts.size()))));
        }
        channelAdapter.setItems(pages);
        // The refresh action shows only when at least one bound board exists.
        refreshView.setVisibility(boundItems.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * The presenter reports the start of a posts refresh here.
     */
    @Override
    public void onRefreshStart() {
        showLoadingDialog();
    }

    /**
     * The presenter reports a finished posts refresh here: the positions now carry the new
     * refresh time.
     */
    @Override
    public void onRefreshSuccess() {
        dismissDialogs();
        ToastUtils.showShortToastRes(R.string.refresh_posts_suc);
        loadPage(1);
    }

    @Override
    public void onRefreshError() {
        dismissDialogs();
    }

    @Override
    public void onUrgentStart() {
        showLoadingDialog();
    }

    @Override
    public void onUrgentResult(int result, int position) {
        dismissDialogs();
        // The new urgency is written into that row in place, and the list is not reloaded.
        Position item = adapter.getItem(position);
        if (item != null) {
            item.is_urgent = result;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onUrgentError() {
        dismissDialogs();
    }
}
