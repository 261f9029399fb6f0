/*
 * Combines a ListView inside a SwipeRefreshLayout with an overlay for the no-data state, and turns
 * pulls and scrolls to the end into page requests to one listener. Three numbers drive paging:
 * page is the last page whose rows arrived, requestedPage is the page the next setData belongs to,
 * and total is the reported row count. The loading flag blocks new requests from the moment one is
 * made until the caller clears it with stopLoading, setIsLoadingAndRefreshing(false) or
 * setOnlyIsLoading(false). setData does not clear it.
 */
package com.obrodor.lib.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged list under pull-to-refresh. A pull (or onRefresh) asks the listener for the first page
 * through onPullLoad; reaching the last row asks for the next one through loadPage while fewer
 * rows are shown than the total that setData last reported. The page that was asked for decides
 * what setData does: page 1 replaces the rows, later pages are appended. A finished load with no
 * rows shows the image and text given to setNoDataRes.
 */
public class PageLoadRefreshListViewLayout extends FrameLayout {

  /**
   * Page requests and row clicks. Row positions count the header views too, so the clicked item
   * is parent.getAdapter().getItem(position).
   */
  public interface OnPageLoadRefreshListener extends AdapterView.OnItemClickListener {
    void loadPage(int page);

    void onPullLoad();
  }

  private final SwipeRefreshLayout refreshLayout;
  private final ListView listView;
  private final LinearLayout noDataView;
  private final ImageView noDataImage;
  private final TextView noDataText;
  private BaseListAdapter adapter;
  private OnPageLoadRefreshListener listener;
  private boolean loading;
  private int page;
  private int requestedPage;
  private int total;

  public PageLoadRefreshListViewLayout(Context context) {
    this(context, null);
  }

  public PageLoadRefreshListViewLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    refreshLayout = new SwipeRefreshLayout(context);
    listView = new ListView(context);
    refreshLayout.addView(listView);
    addView(refreshLayout);
    noDataView = new LinearLayout(context);
    noDataView.setOrientation(LinearLayout.VERTICAL);
    noDataView.setGravity(Gravity.CENTER_HORIZONTAL);
    noDataView.setVisibility(GONE);
    noDataImage = new ImageView(context);
    noDataText = new TextView(context);
    noDataText.setGravity(Gravity.CENTER);
    noDataView.addView(noDataImage);
    noDataView.addView(noDataText);
    // Added after the refresh layout, so the no-data view draws on top of the list. Its
    // FrameLayout params are what setNoDataRes later casts to.
    addView(noDataView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    setup();
  }

  /**
   * Starts paging over: nothing loaded, and the next data is page 1.
   */
  public void setup() {
    page = 0;
    requestedPage = 1;
    total = 0;
    loading = false;
    refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        requestFirstPage();
      }
    });
    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
      }

      @Override
      public void onScroll(AbsListView view, int first, int visible, int count) {
        // The list's count includes header rows, so the check for more rows compares the adapter's
        // own count with total: with total 45 and 20 rows a page, 20 and then 40 are below 45 and
        // ask for pages 2 and 3, and at 45 it stops.
        if (count > 0 && first + visible >= count && !loading && adapter != null
            && adapter.getCount() < total && listener != null) {
          // Set before calling out, so the scroll callbacks that come during the load ask for
          // nothing.
          loading = true;
          requestedPage = page + 1;
          listener.loadPage(requestedPage);
        }
      }
    });
  }

  public void setNoDataRes(int imageRes, int textRes, int topMargin) {
    noDataImage.setImageResource(imageRes);
    noDataText.setText(textRes);
    ((LayoutParams) noDataView.getLayoutParams()).topMargin = topMargin;
  }

  public void setListViewAdapter(BaseListAdapter adapter) {
    this.adapter = adapter;
    listView.setAdapter(adapter);
  }

  public void setOnPageLoadRefreshListener(OnPageLoadRefreshListener listener) {
    this.listener = listener;
    listView.setOnItemClickListener(listener);
  }

  public View inflateHeaderView(int layoutRes) {
    View header = LayoutInflater.from(getContext()).inflate(layoutRes, listView, false);
    listView.addHeaderView(header);
    return header;
  }

  public void setDividerRes(int colorRes) {
    listView.setDivider(new ColorDrawable(ContextCompat.getColor(getContext(), colorRes)));
    listView.setDividerHeight(1);
  }

  public void setRefreshEnabled(boolean enabled) {
    refreshLayout.setEnabled(enabled);
  }

  /**
   * Shows the pull spinner and asks for the first page, as a pull does.
   */
  public void onRefresh() {
    refreshLayout.setRefreshing(true);
    requestFirstPage();
  }

  private void requestFirstPage() {
    requestedPage = 1;
    // Blocks page requests driven by scrolling while the first page loads.
    loading = true;
    if (listener != null) {
      listener.onPullLoad();
    }
  }

  /**
   * Marks the list busy, so no next page is asked for, and shows the pull spinner while the first
   * page loads. False clears both.
   */
  public void setIsLoadingAndRefreshing(boolean busy) {
    loading = busy;
    // Only a first-page load shows the pull spinner; a next-page load leaves it off.
    refreshLayout.setRefreshing(busy && requestedPage == 1);
  }

  public void setOnlyIsLoading(boolean busy) {
    loading = busy;
  }

  /**
   * Rows of the page that was asked for, and the number of rows there are in all.
   */
  public void setData(List data, int total) {
    // setListViewAdapter must have been called first, as adapter is used here without a check.
    this.total = total;
    if (requestedPage <= 1) {
      // Page 1 gets a copy, so later appends change the adapter's list and not the caller's; null
      // becomes an empty list, which shows the no-data view.
      adapter.setData(data == null ? new ArrayList() : new ArrayList(data));
    } else {
      adapter.addItems(data);
    }
    page = requestedPage;
    showNoDataIfEmpty();
  }

  /**
   * Replaces the rows, for example with cached ones, and counts them as page 1. The busy state
   * is left as it is.
   */
  public void refreshData(List data) {
    requestedPage = 1;
    // Keeps the last reported total, so paging past these rows stops where it did before.
    setData(data, total);
  }

  public void addData(List data) {
    adapter.addItems(data);
    showNoDataIfEmpty();
  }

  public void stopLoading() {
    loading = false;
    refreshLayout.setRefreshing(false);
  }

  /**
   * The page that failed is asked for again on the next scroll to the end.
   */
  public void onLoadFailed() {
    // A failure leaves page unchanged, so the next scroll to the end again asks for page + 1;
    // requestedPage goes back to the last page that did load.
    requestedPage = page;
    stopLoading();
    showNoDataIfEmpty();
  }

  private void showNoDataIfEmpty() {
    noDataView.setVisibility(adapter != null && adapter.getCount() == 0 ? VISIBLE : GONE);
  }
}
