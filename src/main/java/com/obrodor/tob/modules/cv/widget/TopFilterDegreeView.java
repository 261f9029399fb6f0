/*
 * Presents the education filter choices from the app config as a three-column multiple-choice grid
 * inside the base filter layout, capped at three picks. The grid's checked states,
 * checkedPositions and chosenFilters are kept in step. Item clicks toggle all three,
 * updateSelection rebuilds them from a list passed in, and onRechoseClick clears them. The base
 * confirm button reads chosenFilters through getChosedFilters. getContentHeight sizes the shade
 * under the grid from the grid's row count.
 */
package com.obrodor.tob.modules.cv.widget;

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
import com.obrodor.lib.util.ToastUtils;
import com.obrodor.lib.widget.BaseListAdapter;
import com.obrodor.tob.appconfig.AppConfigManager;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.FilterItem;
import com.obrodor.tob.res.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TopFilterDegreeView extends TopFilterView {

    /**
     * Assigned in createContent, which runs from the superclass constructor. It has no
     * initializer, which would reset it to null afterwards.
     */
    private GridView gridView;

    private List<FilterItem> chosenFilters = new ArrayList<>();

    /**
     * Grid positions that are currently checked. They match chosenFilters by item id and let the
     * whole check state be cleared without scanning the grid.
     */
    private Set<Integer> checkedPositions = new HashSet<>();

    public TopFilterDegreeView(Context context) {
        super(context);
    }

    public TopFilterDegreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopFilterDegreeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onRechoseClick() {
        // Unchecks every position that was recorded, then clears both records, so the grid and the
        // lists agree again.
        for (Integer position : checkedPositions) {
            gridView.setItemChecked(position, false);
        }
        checkedPositions.clear();
        chosenFilters.clear();
    }

    @Override
    protected int getContentHeight() {
        BaseActivity activity = (BaseActivity) getContext();
        List<FilterItem> filters = AppConfigManager.getInstance().getConfig(activity).results.filter.edu;
        // Rows are the item count divided by 3, rounded up. For 7 items that gives 3 rows, so
        // 115+50+90+20 = 275dp is taken off the screen height, and what remains becomes the height
        // of the shade below.
        int screenHeight = ScreenUtils.getScreenHeight();
        int statusBarHeight = ScreenUtils.getStatusBarHeight(AppContext.getContext());
        // 屏幕高度减去状态栏、底部按钮和网格各行所占的高度
        int visibleHeight = screenHeight - statusBarHeight - SystemUtils.dpToPx(AppContext.getContext(), 115 + 50 + 30 * ((filters.size() / 3) + (filters.size() % 3 == 0 ? 0 : 1))
                + 10 * ((filters.size() / 3) + (filters.size() % 3 == 0 ? 0 : 1) - 1)) - 5;
        return visibleHeight;
    }

    /**
     * 获取已选的筛选数据
     */
    @Override
    protected List<FilterItem> getChosedFilters() {
        return chosenFilters;
    }

    /**
     * 更新选中状态
     */
    @Override
    protected void updateSelection(List<FilterItem> chosenItems) {
        if (chosenItems != null) {
            // The caller's list is kept, not copied, so later toggles add to and remove from that
            // same list.
            chosenFilters = chosenItems;
            for (Integer position : checkedPositions) {
                gridView.setItemChecked(position, false);
            }
            checkedPositions.clear();
            BaseActivity activity = (BaseActivity) getContext();
            List<FilterItem> filters = AppConfigManager.getInstance().getConfig(activity).results.filter.edu;
            // Maps each chosen id back to its grid position in the config list. Chosen ids that
            // are not in the config are kept in chosenFilters but check nothing.
            for (int i = 0; i < chosenFilters.size(); i++) {
                FilterItem item = chosenFilters.get(i);
                for (int j = 0; j < filters.size(); j++) {
                    if (filters.get(j).id.equals(item.id)) {
                        checkedPositions.add(j);
                        gridView.setItemChecked(j, true);
                    }
                }
            }
        } else {
            // A null list means no selection, so everything is cleared.
            for (Integer position : checkedPositions) {
                gridView.setItemChecked(position, false);
            }
            checkedPositions.clear();
            chosenFilters.clear();
        }
    }

    @Override
    protected View createContent(Context context) {
        int horizontalMargin = SystemUtils.dpToPx(context, 15);
        gridView = new GridView(context);
        gridView.setPadding(horizontalMargin, 0, horizontalMargin, 0);
        gridView.setNumColumns(3);
        int verticalSpacing = SystemUtils.dpToPx(context, 10);
        gridView.setHorizontalSpacing(verticalSpacing);
        gridView.setVerticalSpacing(verticalSpacing);
        // In multiple mode the grid flips an item's check state before calling the click listener.
        // The listener below relies on that order.
        gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);
        gridView.setSelector(R.drawable.transparent);
        gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        gridView.setVerticalScrollBarEnabled(false);
        BaseActivity activity = (BaseActivity) context;
        List<FilterItem> filters = AppConfigManager.getInstance().getConfig(activity).results.filter.edu;
        gridView.setAdapter(new DegreeGridAdapter(context, filters));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // The checked set is the source of truth for the toggle, not the grid's own state.
                Integer p = position;
                FilterItem item = (FilterItem) parent.getAdapter().getItem(position);
                if (checkedPositions.contains(p)) {
                    checkedPositions.remove(p);
                    // Removal matches on id, because the chosen list may hold items passed in
                    // through updateSelection rather than the adapter's own objects.
                    for (int i = 0; i < chosenFilters.size(); i++) {
                        if (chosenFilters.get(i).id.equals(item.id)) {
                            chosenFilters.remove(i);
                            break;
                        }
                    }
                } else {
                    // The grid has already checked the item, so a fourth pick is unchecked again
                    // and a toast is shown.
                    if (checkedPositions.size() >= 3) {
                        gridView.setItemChecked(position, false);
                        ToastUtils.showShortToastRes(R.string.max_degree_num_tip);
                    } else {
                        checkedPositions.add(p);
                        chosenFilters.add(item);
                    }
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        gridView.setBackgroundColor(Color.WHITE);
        return gridView;
    }


    /**
     * 学历要求
     */
    class DegreeGridAdapter extends BaseListAdapter<FilterItem> {

        int columnWidth;

        public DegreeGridAdapter(Context context, List<FilterItem> items) {
            super(context, items);
            // The text's maximum width is one third of the space left after the 50dp of padding
            // and gaps, minus a further 25dp.
            columnWidth = (ScreenUtils.getScreenWidth() - SystemUtils.dpToPx(context, 50)) / 3 -
                    SystemUtils.dpToPx(context, 25);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = ViewInflater.inflate(R.layout.item_grid_filter, parent, false);
            }
            convertView.setTag(getItem(position));
            TextView name = (TextView) convertView.findViewById(R.id.filter_name);
            name.setMaxWidth(columnWidth);
            name.setText(getItem(position).name);
            View top = convertView.findViewById(R.id.top_dummy_view);
            // The top dummy view is shown only in the first row, positions 0 to 2.
            if (position == 0 || position == 1 || position == 2) {
                top.setVisibility(View.VISIBLE);
            } else {
                top.setVisibility(View.GONE);
            }
            View bottom = convertView.findViewById(R.id.bottom_dummy_view);
            // The bottom dummy view is shown only in the last row. Its length is count % 3, or 3
            // when that is 0.
            if (position == getCount() - 1) {
                bottom.setVisibility(View.VISIBLE);
            } else if (position == getCount() - 2) {
                // The second-to-last item is in the last row only when that row holds two or three
                // items. For 8 items, 8 % 3 = 2, so position 6 shows it.
                if (getCount() % 3 == 2 || getCount() % 3 == 0) {
                    bottom.setVisibility(View.VISIBLE);
                } else {
                    bottom.setVisibility(View.GONE);
                }
            } else if (position == getCount() - 3) {
                // The third-to-last item is in the last row only when that row is full. For 9
                // items, position 6 qualifies.
                if (getCount() % 3 == 0) {
                    bottom.setVisibility(View.VISIBLE);
                } else {
                    bottom.setVisibility(View.GONE);
                }
            } else {
                bottom.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
