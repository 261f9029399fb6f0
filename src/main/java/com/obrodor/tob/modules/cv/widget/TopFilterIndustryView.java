/*
 * Presents the industry filter choices from the app config as a two-column multiple-choice grid
 * inside the base filter layout, with no more than three picks. Clicks, updateSelection and
 * onRechoseClick keep the grid's checked states, checkedPositions and chosenFilters consistent.
 * The base confirm button hands chosenFilters to the callback through getChosedFilters.
 * getContentHeight sizes the shade under the grid from how many two-item rows the config list
 * makes.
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

/**
 * 行业选择
 */
public class TopFilterIndustryView extends TopFilterView {

    /**
     * Set inside createContent during the superclass constructor. Leaving it without an
     * initializer keeps that assignment from being undone.
     */
    private GridView gridView;

    private List<FilterItem> chosenFilters = new ArrayList<>();

    /**
     * Positions currently checked in the grid. Each has a matching entry, by id, in chosenFilters.
     */
    private Set<Integer> checkedPositions = new HashSet<>();

    public TopFilterIndustryView(Context context) {
        super(context);
    }

    public TopFilterIndustryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopFilterIndustryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getContentHeight() {
        BaseActivity activity = (BaseActivity) getContext();
        List<FilterItem> industry = AppConfigManager.getInstance().getConfig(activity).results.filter.industry;
        int screenHeight = ScreenUtils.getScreenHeight();
        // The row count is size / 2 plus size % 2, which is the same as rounding up. For 5
        // industries that is 3 rows, so 115+50+90+20 = 275dp is removed before the final pixel.
        int statusBarHeight = ScreenUtils.getStatusBarHeight(AppContext.getContext());
        // 屏幕高度减去状态栏、底部按钮和网格各行所占的高度
        int visibleHeight = screenHeight - statusBarHeight - SystemUtils.dpToPx(AppContext.getContext(), 115 + 50 + 30 * ((industry.size() / 2) + (industry.size() % 2))
                + 10 * ((industry.size() / 2) + (industry.size() % 2) - 1)) - 1;
        return visibleHeight;
    }

    @Override
    protected void onRechoseClick() {
        // Both records are cleared after unchecking, so the next click starts from no picks.
        for (Integer position : checkedPositions) {
            gridView.setItemChecked(position, false);
        }
        checkedPositions.clear();
        chosenFilters.clear();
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
            // The incoming list becomes chosenFilters itself, so later clicks change the caller's
            // list.
            chosenFilters = chosenItems;
            for (Integer position : checkedPositions) {
                gridView.setItemChecked(position, false);
            }
            checkedPositions.clear();
            BaseActivity activity = (BaseActivity) getContext();
            List<FilterItem> industry = AppConfigManager.getInstance().getConfig(activity).results.filter.industry;
            // Each chosen id is looked up in the config list to find which grid position to check.
            // An id that is not found leaves no check.
            for (int i = 0; i < chosenFilters.size(); i++) {
                FilterItem item = chosenFilters.get(i);
                for (int j = 0; j < industry.size(); j++) {
                    if (industry.get(j).id.equals(item.id)) {
                        checkedPositions.add(j);
                        gridView.setItemChecked(j, true);
                    }
                }
            }
        } else {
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
        // Two columns here, against three in the education grid. The height and adapter rules
        // depend on this count.
        gridView.setNumColumns(2);
        int verticalSpacing = SystemUtils.dpToPx(context, 10);
        gridView.setHorizontalSpacing(verticalSpacing);
        gridView.setVerticalSpacing(verticalSpacing);
        // In multiple mode the grid flips the tapped item's check state before the listener runs,
        // which the limit below depends on.
        gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);
        gridView.setSelector(R.drawable.transparent);
        gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        gridView.setVerticalScrollBarEnabled(false);
        BaseActivity activity = (BaseActivity) context;
        List<FilterItem> industry = AppConfigManager.getInstance().getConfig(activity).results.filter.industry;
        gridView.setAdapter(new IndustryGridAdapter(context, industry));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                Integer p = position;
                FilterItem item = (FilterItem) parent.getAdapter().getItem(position);
                // Unchecking takes the item out of both records. Matching by id finds entries that
                // came from updateSelection too.
                if (checkedPositions.contains(p)) {
                    checkedPositions.remove(p);
                    for (int i = 0; i < chosenFilters.size(); i++) {
                        if (chosenFilters.get(i).id.equals(item.id)) {
                            chosenFilters.remove(i);
                            break;
                        }
                    }
                } else {
                    // Three picks are already held, so the grid's automatic check is undone and a
                    // toast explains the limit.
                    if (checkedPositions.size() >= 3) {
                        gridView.setItemChecked(position, false);
                        ToastUtils.showShortToastRes(R.string.max_industry_num_tip);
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


    class IndustryGridAdapter extends BaseListAdapter<FilterItem> {

        int columnWidth;

        public IndustryGridAdapter(Context context, List<FilterItem> items) {
            super(context, items);
            // Two columns share the screen less 40dp of padding and gap. Each column's text is
            // then capped 25dp narrower than its column.
            columnWidth = (ScreenUtils.getScreenWidth() - SystemUtils.dpToPx(context, 40)) / 2 -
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
            // The top dummy view is shown only in the first row, positions 0 and 1.
            if (position == 0 || position == 1) {
                top.setVisibility(View.VISIBLE);
            } else {
                top.setVisibility(View.GONE);
            }
            View bottom = convertView.findViewById(R.id.bottom_dummy_view);
            // The bottom dummy view marks the last row. That is the final item, plus the one
            // before it when the count is even. For 6 items that is positions 4 and 5, and for 5
            // items position 4 alone.
            if (position == getCount() - 1 || (getCount() % 2 == 0 && position == getCount() - 2)) {
                bottom.setVisibility(View.VISIBLE);
            } else {
                bottom.setVisibility(View.GONE);
            }

            return convertView;
        }
    }
}
