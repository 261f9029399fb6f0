/*
 * Shows a two-column, multiple-choice grid of filter items that grows page by page as the user
 * scrolls. appendItems receives each page along with the total count, tracks how many items have
 * arrived and which page comes next, and pushes the growing list to the adapter. onScroll asks the
 * registered OnLoadMoreListener for that page once the last rows come into view, and the caller
 * marks requests in flight through setOnlyIsLoading. Clicks, updateSelection and onRechoseClick
 * keep chosenFilters and checkedPositions in step with the grid's checked rows.
 */
package com.obrodor.tob.modules.internalrecommend.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.obrodor.lib.AppContext;
import com.obrodor.lib.util.ScreenUtils;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.lib.widget.BaseListAdapter;
import com.obrodor.tob.beans.FilterItem;
import com.obrodor.tob.modules.cv.widget.TopFilterView;
import com.obrodor.tob.res.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 带滑动的网格内容加载更多筛选控件
 */

public class FilterGridViewLoadMore extends TopFilterView implements AbsListView.OnScrollListener {
    private Context context;
    private GridView gridView;
    /**
     * chosenFilters holds the picked items and checkedPositions their adapter positions; each path
     * that changes one also changes the other.
     */
    private List<FilterItem> chosenFilters = new ArrayList<>();
    private Set<Integer> checkedPositions = new HashSet<>();

    /**
     * The list handed to the adapter through setDatas and returned as is by getmAllItems.
     */
    private List<FilterItem> allItems = new ArrayList<>();
    /**
     * The next page to request; it starts at 1 and rises only when appendItems finds items still
     * outstanding.
     */
    private int pageIndex = 1;
    private int loadedCount = 0;
    private boolean hasMore = false;

    /**
     * Changes only through setOnlyIsLoading; nothing in this class sets it. The caller must set it
     * true while a request runs and false afterwards, or each onScroll callback near the end asks
     * for the same page again.
     */
    private boolean loading = false;

    private LoadMoreGridAdapter adapter;
    private OnLoadMoreListener listener;

    public FilterGridViewLoadMore(Context context) {
        super(context);
        this.context = context;
    }

    public FilterGridViewLoadMore(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public FilterGridViewLoadMore(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public List<FilterItem> getmAllItems() {
        return allItems;
    }

    public void setOnlyIsLoading(boolean isLoading) {
        this.loading = isLoading;
    }

    /**
     * A call counts as the first page when nothing has been counted yet or pageIndex is still 1,
     * and then replaces the items instead of appending. With sumCount 45 and pages of 20: call one
     * clears, counts 20, sets hasMore and pageIndex 2; call two reaches 40 and pageIndex 3; call
     * three reaches 45, clears hasMore and leaves pageIndex at 3.
     */
    public void appendItems(List<FilterItem> list, int sumCount) {
        if (loadedCount == 0 || pageIndex == 1) {
            clearItems();
            loadedCount = 0;
        }
        // A null or empty list leaves hasMore and pageIndex unchanged, though the clear above may
        // already have emptied the items and their count.
        if (list != null && list.size() > 0) {
            loadedCount += list.size();
            if (loadedCount < sumCount) {
                hasMore = true;
                pageIndex = pageIndex + 1;
            } else {
                hasMore = false;
            }

            allItems.addAll(list);
            // The adapter exists only after createContent, so items appended earlier stay in
            // allItems without being pushed to a grid.
            if (adapter != null) {
                adapter.setDatas(allItems);
            }
        }
    }

    private void clearItems() {
        if (allItems != null && allItems.size() > 0) {
            allItems.clear();
        }
    }

    @Override
    protected int getContentHeight() {
        int parentHeight = ScreenUtils.getScreenHeight() - ScreenUtils.getStatusBarHeight(AppContext.getContext());
        // A fixed 355 dp, unlike the row-based height in FilterGridView, since the item count here
        // keeps growing.
        int otherUsefulHeight = 355;
        return parentHeight - SystemUtils.dpToPx(AppContext.getContext(), otherUsefulHeight) - 1;
    }

    @Override
    protected void onRechoseClick() {
        // Unchecks each stored row in the grid before clearing, since clearing the collections
        // alone would leave those rows checked.
        for (Integer pos : checkedPositions) {
            gridView.setItemChecked(pos, false);
        }
        checkedPositions.clear();
        chosenFilters.clear();
    }

    @Override
    protected List<FilterItem> getChosedFilters() {
        return chosenFilters;
    }

    @Override
    protected void updateSelection(List<FilterItem> list) {
        if (list != null) {
            // The passed list itself becomes chosenFilters, so later clicks and onRechoseClick
            // change the caller's list.
            chosenFilters = list;
            for (Integer pos : checkedPositions) {
                gridView.setItemChecked(pos, false);
            }
            checkedPositions.clear();

            // Every loaded position whose id equals a chosen item's id is checked; items on pages
            // not yet loaded get no checked row.
            for (int i = 0; i < chosenFilters.size(); i++) {
                FilterItem item = chosenFilters.get(i);
                if (allItems != null && allItems.size() > 0) {
                    for (int j = 0; j < allItems.size(); j++) {
                        FilterItem itemAll = allItems.get(j);
                        if (itemAll != null && itemAll.id.equals(item.id)) {
                            checkedPositions.add(j);
                            gridView.setItemChecked(j, true);
                        }
                    }
                }
            }
        } else {
            for (Integer pos : checkedPositions) {
                gridView.setItemChecked(pos, false);
            }
            checkedPositions.clear();
            chosenFilters.clear();
        }
    }

    @Override
    protected View createContent(Context context) {
        int padding = SystemUtils.dpToPx(context, 15);
        gridView = new GridView(context);
        gridView.setPadding(padding, 0, padding, 0);
        gridView.setNumColumns(2);

        int spacing = SystemUtils.dpToPx(context, 10);
        gridView.setHorizontalSpacing(spacing);
        gridView.setVerticalSpacing(spacing);
        // In multiple-choice mode the GridView toggles a row's checked state itself on click; the
        // listener below mirrors that into the two collections.
        gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);
        gridView.setSelector(R.drawable.transparent);
        gridView.setOverScrollMode(GridView.OVER_SCROLL_NEVER);
        gridView.setVerticalScrollBarEnabled(false);
        gridView.setOnScrollListener(this);

        // Created empty; its data comes only through appendItems.
        adapter = new LoadMoreGridAdapter(context);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                Integer pos = position;
                FilterItem item = (FilterItem) parent.getAdapter().getItem(position);
                if (checkedPositions.contains(pos)) {
                    checkedPositions.remove(pos);
                    for (int i = 0; i < chosenFilters.size(); i++) {
                        FilterItem itemChosen = chosenFilters.get(i);
                        // Drops the first chosen item with the same id, not the same object.
                        if (itemChosen.id.equals(item.id)) {
                            chosenFilters.remove(i);
                            break;
                        }
                    }
                } else {
                    checkedPositions.add(pos);
                    chosenFilters.add(item);
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        gridView.setBackgroundColor(Color.WHITE);
        return gridView;
    }

    /**
     * Nothing happens on state changes; paging is driven by onScroll alone.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 滑到倒数第二项时请求下一页
        int totalIndex = totalItemCount - 1;
        // firstIndex holds the index of the last visible item. With 20 items totalIndex is 19, so
        // a request fires once the last visible index reaches 18; totalIndex > 0 needs at least
        // two items.
        int firstIndex = firstVisibleItem + visibleItemCount - 1;
        if (firstIndex >= totalIndex - 1 && totalIndex > 0 && !loading) {
            // Once the last page sets hasMore to false, scrolling stops requesting.
            if (hasMore && listener != null) {
                listener.onLoadMore(pageIndex);
            }
        }

    }

    public void setOnFilterGridViewLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the page number to fetch; the result is fed back through appendItems with the total
     * count.
     */
    public interface OnLoadMoreListener {
        void onLoadMore(int pageIndex);
    }

    class LoadMoreGridAdapter extends BaseListAdapter<FilterItem> {
        int maxTextWidth;

        /**
         * The constructor used by createContent, starting with no items.
         */
        public LoadMoreGridAdapter(Context context) {
            super(context);
            computeMaxTextWidth();
        }

        public LoadMoreGridAdapter(Context context, List<FilterItem> list) {
            super(context, list);
            computeMaxTextWidth();
        }

        private void computeMaxTextWidth() {
            // 40 dp is the two 15 dp side paddings plus the 10 dp column gap; half the rest is one
            // column's width, minus a further 25 dp.
            maxTextWidth = (ScreenUtils.getScreenWidth() - SystemUtils.dpToPx(mContext, 40)) / 2 - SystemUtils.dpToPx(mContext, 25);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_grid_filter, parent, false);
            }

            convertView.setTag(getItem(position));
            TextView filterNameTV = (TextView) convertView.findViewById(R.id.filter_name);
            filterNameTV.setMaxWidth(maxTextWidth);
            filterNameTV.setText(getItem(position).name);

            View topDummyView = convertView.findViewById(R.id.top_dummy_view);
            // Positions 0 and 1 make up the first row.
            if (position == 0 || position == 1) {
                topDummyView.setVisibility(View.VISIBLE);
            } else {
                topDummyView.setVisibility(View.GONE);
            }

            View bottomDummyView = convertView.findViewById(R.id.bottom_dummy_view);
            // Marks the last row: with 5 items only position 4, with 6 items positions 4 and 5;
            // the last row changes as pages arrive.
            if (position == getCount() - 1 || (getCount() % 2 == 0 && position == getCount() - 2)) {
                bottomDummyView.setVisibility(View.VISIBLE);
            } else {
                bottomDummyView.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

}
