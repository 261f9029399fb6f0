/*
 * Shows a two-column, multiple-choice grid of filter items inside the TopFilterView panel and
 * keeps the chosen items and their grid positions in step. setAllItems stores the full list, and
 * createContent builds the grid, attaching an adapter only when that list is non-empty. Clicks
 * toggle a position in checkedPositions and add or remove the matching item in chosenFilters.
 * updateSelection rebuilds both from an item list, and onRechoseClick clears both along with the
 * grid's checked rows. getContentHeight sizes the panel from the number of grid rows.
 */
package com.obrodor.tob.modules.internalrecommend.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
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
 * 带滑动的网格内容筛选控件
 */

public class FilterGridView extends TopFilterView {
    /**
     * Kept from the constructor so setAllItems can pass it to initLayout.
     */
    private Context context;
    private GridView gridView;
    private List<FilterItem> allItems;

    /**
     * chosenFilters holds the picked items and checkedPositions their adapter positions; every
     * path that changes one changes the other, and unchecking rows in the grid relies on the
     * stored positions, so the two must stay in step.
     */
    private List<FilterItem> chosenFilters = new ArrayList<>();
    private Set<Integer> checkedPositions = new HashSet<>();

    public FilterGridView(Context context) {
        super(context);
        this.context = context;
    }

    public FilterGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public FilterGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * The list is kept by reference. createContent attaches an adapter only when allItems is
     * already non-empty, so the list has to be set before the grid is built.
     */
    public void setAllItems(List<FilterItem> allItems) {
        this.allItems = allItems;
        initLayout(context);
    }

    @Override
    protected int getContentHeight() {
        int parentHeight = ScreenUtils.getScreenHeight() - ScreenUtils.getStatusBarHeight(AppContext.getContext());
        // Number of rows for two columns, rounded up: 5 items give 2 + 1 = 3 rows, and a null list
        // gives 0.
        int itemCount = allItems != null ? (allItems.size() / 2 + allItems.size() % 2) : 0;
        // With 3 rows this is 115 + 90 + 20 = 225 dp, and 275 dp once the 50 below is added; with
        // 0 rows it is 115 - 10 = 105 dp.
        int contentHeight = 115
                + (itemCount) * 30
                + (itemCount - 1) * 10;
        int otherUsefulHeight = contentHeight;
        return parentHeight - SystemUtils.dpToPx(AppContext.getContext(), otherUsefulHeight + 50) - 1;
    }

    @Override
    protected void onRechoseClick() {
        // Unchecks each stored row in the grid before clearing, because clearing the collections
        // alone would leave those rows shown as checked.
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
            // The passed list itself becomes chosenFilters, so later clicks and onRechoseClick add
            // to, remove from and clear the caller's list.
            chosenFilters = list;

            for (Integer pos : checkedPositions) {
                gridView.setItemChecked(pos, false);
            }
            checkedPositions.clear();
            // For each chosen item, every position in allItems with an equal id is checked, so
            // duplicate ids check several rows; a chosen item with no match stays in chosenFilters
            // with no row checked.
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
            // A null list resets the selection the same way onRechoseClick does.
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
        // Two columns match the two-per-row arithmetic in getContentHeight and the first-row and
        // last-row rules in the adapter.
        gridView.setNumColumns(2);

        int spacing = SystemUtils.dpToPx(context, 10);
        gridView.setHorizontalSpacing(spacing);
        gridView.setVerticalSpacing(spacing);
        // In multiple-choice mode the GridView toggles a row's checked state itself on click; the
        // listener below only mirrors that toggle into the two collections.
        gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);
        gridView.setSelector(R.drawable.transparent);
        gridView.setOverScrollMode(GridView.OVER_SCROLL_NEVER);
        gridView.setVerticalScrollBarEnabled(false);
        if (allItems != null && allItems.size() > 0) {
            gridView.setAdapter(new FilterItemGridAdapter(context, allItems));
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                Integer pos = position;
                FilterItem item = (FilterItem) parent.getAdapter().getItem(position);
                // Removal drops the first chosen item with the same id, not the same object, so an
                // item restored through updateSelection can still be removed by a click.
                if (checkedPositions.contains(pos)) {
                    checkedPositions.remove(pos);
                    for (int i = 0; i < chosenFilters.size(); i++) {
                        FilterItem itemChosen = chosenFilters.get(i);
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


    class FilterItemGridAdapter extends BaseListAdapter<FilterItem> {
        int maxTextWidth;

        public FilterItemGridAdapter(Context context, List<FilterItem> list) {
            super(context, list);
            // 40 dp is the two 15 dp side paddings plus the 10 dp column gap set in createContent;
            // half of what remains is one column's width, minus a further 25 dp.
            maxTextWidth = (ScreenUtils.getScreenWidth() - SystemUtils.dpToPx(context, 40)) / 2 - SystemUtils.dpToPx(context, 25);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_grid_filter, parent, false);
            }

            // The tag holds the bound FilterItem and is replaced each time a recycled view is
            // rebound.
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
            // Marks the last row: with 5 items only position 4, with 6 items positions 4 and 5.
            if (position == getCount() - 1 || (getCount() % 2 == 0 && position == getCount() - 2)) {
                bottomDummyView.setVisibility(View.VISIBLE);
            } else {
                bottomDummyView.setVisibility(View.GONE);
            }

            return convertView;
        }
    }
}
