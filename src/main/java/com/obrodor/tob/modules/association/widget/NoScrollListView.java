/*
 * A ListView that is measured at the full height of its rows instead of scrolling inside itself.
 */
package com.obrodor.tob.modules.association.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class NoScrollListView extends ListView {

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 让列表按全部内容的高度测量，不再自身滚动
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 is the largest size a measure spec can hold, and AT_MOST lets the
        // list take whatever height its rows need.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
