/*
 * Wraps a SwipeMenuListView and a frame for the empty view in one FrameLayout under this
 * pull-to-refresh layout. setUp builds that tree once and wires three callbacks: the scroll-up
 * check that decides when a pull may start, the refresh listener and the list's scroll listener.
 * The loadingData and noMoreData flags are shared between those callbacks and the setters the
 * caller uses to report its loads.
 */
package com.obrodor.lib.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.obrodor.lib.widget.swipemenu.SwipeMenuListView;

import java.util.List;

/**
 * Pull-to-refresh list with load-more: pulling down reports onRefresh, and reaching the last row
 * reports onLoadMore, unless a load is already running (setIsLoadingData) or the list said it has
 * no more data (setNoMoreData, cleared again by a pull). Rows come from a BaseListAdapter, and an
 * empty adapter shows the empty view. Built in code it is ready at once; from a layout, call
 * setUp first.
 */
public class AdvancedSwipeRefreshListView<T> extends SwipeRefreshLayout {

  public interface OnEventListener {
    void onRefresh(AdvancedSwipeRefreshListView view);

    void onLoadMore(AdvancedSwipeRefreshListView view);
  }

  private SwipeMenuListView listView;
  private FrameLayout emptyLayout;
  private BaseListAdapter<T> adapter;
  private OnEventListener eventListener;
  private boolean loadingData;
  private boolean noMoreData;

  public AdvancedSwipeRefreshListView(Context context) {
    super(context);
    setUp();
  }

  public AdvancedSwipeRefreshListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setUp() {
    // Builds only once, so calling setUp after the code constructor adds no second list.
    if (listView != null) {
      return;
    }
    FrameLayout content = new FrameLayout(getContext());
    listView = new SwipeMenuListView(getContext());
    emptyLayout = new FrameLayout(getContext());
    content.addView(listView);
    content.addView(emptyLayout);
    // Lets a row's swipe keep the gesture from the pull: this layout honours the list's request to
    // stop intercepting only when its child takes part in nested scrolling.
    content.setNestedScrollingEnabled(true);
    addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    // The list shows emptyLayout and hides itself while its adapter is empty, so whatever
    // setEmptyView puts in the frame appears then.
    listView.setEmptyView(emptyLayout);
    setOnChildScrollUpCallback(new OnChildScrollUpCallback() {
      @Override
      public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
        // Once the list is hidden (for example after showEmptyView) it never blocks the pull, so
        // pulling over the empty view still refreshes.
        return listView.getVisibility() == VISIBLE && listView.canScrollVertically(-1);
      }
    });
    setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh() {
        // A pull starts over, so load-more can fire again even after setNoMoreData(true).
        noMoreData = false;
        if (eventListener != null) {
          eventListener.onRefresh(AdvancedSwipeRefreshListView.this);
        }
      }
    });
    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
      }

      @Override
      public void onScroll(AbsListView view, int first, int visible, int total) {
        // Fires once the last row is on screen: with first 10, visible 5 and total 15, 10 + 5 >=
        // 15. An empty list, a load in progress, no more data or a running pull each hold it back.
        if (total > 0 && first + visible >= total && !loadingData && !noMoreData && !isRefreshing()
            && eventListener != null) {
          // Set before calling out, so the scroll callbacks that follow don't fire again; the
          // caller clears it with setIsLoadingData(false) when its load ends.
          loadingData = true;
          eventListener.onLoadMore(AdvancedSwipeRefreshListView.this);
        }
      }
    });
  }

  public SwipeMenuListView getListView() {
    return listView;
  }

  public ViewGroup getEmptyLayout() {
    return emptyLayout;
  }

  public void setEmptyView(View emptyView) {
    emptyLayout.removeAllViews();
    emptyLayout.addView(emptyView);
  }

  public void showEmptyView() {
    listView.setVisibility(GONE);
    emptyLayout.setVisibility(VISIBLE);
  }

  public void setAdapter(BaseListAdapter<T> adapter) {
    this.adapter = adapter;
    listView.setAdapter(adapter);
  }

  public void setDatas(List<T> datas) {
    // Needs setAdapter first, since adapter is otherwise null.
    adapter.setDatas(datas);
  }

  public void setOnEventListener(OnEventListener listener) {
    this.eventListener = listener;
  }

  public void setIsLoadingData(boolean loadingData) {
    this.loadingData = loadingData;
  }

  public void setNoMoreData(boolean noMoreData) {
    this.noMoreData = noMoreData;
  }

  public void setLoadingColor(int colorRes) {
    // Takes a colour resource id, not a colour value.
    setColorSchemeResources(colorRes);
  }
}
