/*
 * Wraps a FilterListView from an inflated layout and adds an outside area whose clicks go to an
 * OnOutsideClickListener. Selection, data and listener calls are forwarded to the inner list; if
 * that list was not found they return null or do nothing.
 */
package com.obrodor.tob.modules.internalrecommend.widget;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.obrodor.tob.beans.FilterItem;
import com.obrodor.tob.res.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

/**
 * 带透明背景的筛选列表
 */
public class FilterListViewWithTransParentBg extends RelativeLayout implements View.OnClickListener {

    /**
     * Looked up in the inflated layout and null if the layout lacks it.
     */
    private FilterListView listView;
    private OnOutsideClickListener outsideClickListener;

    public FilterItem getSelectedFilterItem() {
        return listView != null ? listView.getSelectedFilterItem() : null;
    }

    public void setSelectedId(int id) {
        if (listView != null) {
            listView.setSelectedId(id);
        }
    }

    /**
     * The listener is passed straight to the inner list, where a later call replaces it.
     */
    public void setOnItemSelectedListener(FilterListView.OnItemSelectedListener listener) {
        if (listView != null) {
            listView.setmOnItemSelectedFilterListViewListener(listener);
        }
    }

    public FilterListViewWithTransParentBg(Context context) {
        super(context);
        initView(context);
    }

    public FilterListViewWithTransParentBg(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FilterListViewWithTransParentBg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = 21)
    public FilterListViewWithTransParentBg(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated without attaching so the root is added once, by addView below.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_filter_listview, this, false);
        listView = (FilterListView) view.findViewById(R.id.filter_list_view);
        // Only this area reports outside clicks; taps on list rows go to the list itself.
        view.findViewById(R.id.view_fake_list_outside).setOnClickListener(this);
        addView(view);
    }


    public void setDatas(List<FilterItem> list) {
        if (listView != null) {
            listView.setDatas(list);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // This class is itself the click listener, so the id picks out the outside area.
        if (v.getId() == R.id.view_fake_list_outside) {
            if (outsideClickListener != null) {
                outsideClickListener.onOutsideClick();
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public void setOnOutSideClickFilterListViewListener(OnOutsideClickListener listener) {
        this.outsideClickListener = listener;
    }

    public interface OnOutsideClickListener {
        void onOutsideClick();
    }
}
