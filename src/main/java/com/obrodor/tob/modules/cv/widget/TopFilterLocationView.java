/*
 * Wraps a CityListView as the content of the base filter layout and turns its chosen cities into
 * FilterItems. The base confirm button reads the chosen cities through getChosedFilters, and
 * updateSelection and onRechoseClick push selections and clears into the list. A content height of
 * 0 leaves the base shade at its 40dp minimum.
 */
package com.obrodor.tob.modules.cv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.obrodor.lib.collection.CollectionUtils;
import com.obrodor.tob.beans.City;
import com.obrodor.tob.beans.FilterItem;
import com.obrodor.tob.location.CityListView;

import java.util.List;

public class TopFilterLocationView extends TopFilterView {

    private CityListView cityList;

    public TopFilterLocationView(Context context) {
        super(context);
    }

    public TopFilterLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopFilterLocationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getContentHeight() {
        return 0;
    }

    @Override
    protected void onRechoseClick() {
        cityList.clearChosen();
    }

    /**
     * 获取已选的筛选数据
     */
    @Override
    protected List<FilterItem> getChosedFilters() {
        List<FilterItem> list = CollectionUtils.newArrayList();
        // Each City is added as a FilterItem to a new list, so the caller gets its own list each
        // time.
        for (City c : cityList.getChosedCities()) {
            list.add(c);
        }
        return list;
    }

    /**
     * 更新选中状态
     */
    @Override
    protected void updateSelection(List<FilterItem> chosenItems) {
        if (chosenItems != null) {
            List<City> cityList = CollectionUtils.newArrayList();
            for (FilterItem item : chosenItems) {
                // Every item passed in must be a City, or this cast throws.
                cityList.add((City) item);
            }
            this.cityList.setChoesdCities(cityList);
        } else {
            this.cityList.clearChosen();
        }
    }

    @Override
    protected View createContent(Context context) {
        cityList = new CityListView(context);
        cityList.setChoiceMode(1);
        return cityList;
    }
}
