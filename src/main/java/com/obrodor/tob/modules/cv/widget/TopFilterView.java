/*
 * A full-screen filter panel: content on top, then a divider, a "re-choose" and a "confirm" button
 * side by side, and a translucent shade at the bottom. Subclasses provide the content, the shade
 * height, the selection state and the reset. initLayout builds everything from the constructor, so
 * those hooks run before any subclass field initializers. Taps on confirm hand getChosedFilters to
 * the callback, and taps on the shade report onViewClicked.
 */
package com.obrodor.tob.modules.cv.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrodor.lib.util.ScreenUtils;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.tob.beans.FilterItem;
import com.obrodor.tob.res.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public abstract class TopFilterView extends RelativeLayout {
    /**
     * 已选的过滤条件
     */
    protected List<FilterItem> chosenItems;

    /**
     * Receives the confirm result and shade taps. Each use checks it for null, so it may be left
     * unset.
     */
    protected FilterViewCallback callback;

    public interface FilterViewCallback {
        /**
         * 点击了确定按钮
         */
        public void onFilterConfirmed(List<FilterItem> items);

        /**
         * 点击了空白区域
         */
        public void onViewClicked(TopFilterView view);
    }

    // Constructor definition
    public TopFilterView(Context context) {
        super(context);
        // Every constructor builds the layout, so createContent and getContentHeight in a subclass
        // run before that subclass's own fields are initialized.
        initLayout(context);
    }

    public TopFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public TopFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    /**
     * 主要内容
     */
    protected abstract View createContent(Context context);

    /**
     * 底部遮罩层的高度
     */
    protected abstract int getContentHeight();

    /**
     * 更新选中状态
     */
    protected abstract void updateSelection(List<FilterItem> chosenItems);

    /**
     * 获取已选的筛选数据
     */
    protected abstract List<FilterItem> getChosedFilters();

    /**
     * 点击了“重选”后调用的函数
     */
    protected abstract void onRechoseClick();

    /**
     * The list is stored and then passed to the subclass, which may keep this same list object.
     */
    public void setAlreadyChosedItems(List<FilterItem> chosedItems) {
        chosenItems = chosedItems;
        updateSelection(chosenItems);
    }

    /**
     * 初始化布局，包括底部的“重选”、“确定”视图，背景层的视图
     */
    protected void initLayout(Context context) {
        // The bottom shade is added first so that the buttons can be placed above it by id.
        View gap = new View(context);
        gap.setId(ScreenUtils.generateViewId());
        gap.setBackgroundColor(0x80000000);
        gap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (callback != null) {
                    callback.onViewClicked(TopFilterView.this);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Its height is the subclass's content height, but never below 40dp.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                TopFilterView.this.getBottomBarHeight(context));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(gap, lp);
        int width = ScreenUtils.getScreenWidth();
        TextView rechose = new TextView(context);
        rechose.setId(ScreenUtils.generateViewId());
        rechose.setBackgroundColor(Color.WHITE);
        rechose.setTextColor(context.getResources().getColor(R.color.text_color_gray_light));
        rechose.setGravity(Gravity.CENTER);
        rechose.setTextSize(18);
        rechose.setText(R.string.rechose);
        rechose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                TopFilterView.this.onRechoseClick();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // The re-choose button takes the left half of the screen width, and the confirm button
        // fills the rest of the row.
        lp = new LayoutParams(width / 2, SystemUtils.dpToPx(context, 50));
        lp.addRule(RelativeLayout.ABOVE, gap.getId());
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        addView(rechose, lp);
        TextView confirm = new TextView(context);
        confirm.setId(ScreenUtils.generateViewId());
        confirm.setBackgroundResource(R.color.main_orange);
        confirm.setTextSize(18);
        confirm.setTextColor(context.getResources().getColor(R.color.text_color_white));
        confirm.setText(R.string.dialog_confirm);
        confirm.setGravity(Gravity.CENTER);
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                List<FilterItem> items = TopFilterView.this.getChosedFilters();
                if (callback != null) {
                    callback.onFilterConfirmed(items);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, SystemUtils.dpToPx(context, 50));
        lp.addRule(RIGHT_OF, rechose.getId());
        lp.addRule(ALIGN_TOP, rechose.getId());
        addView(confirm, lp);
        View divider = new View(context);
        divider.setId(ScreenUtils.generateViewId());
        divider.setBackgroundResource(R.color.divider);
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        lp.addRule(ABOVE, rechose.getId());
        addView(divider, lp);

        // The content fills everything above the divider. The divider and buttons are placed
        // relative to the shade, so the content height follows from the shade's.
        View content = createContent(context);
        lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ABOVE, divider.getId());
        addView(content, lp);
    }

    public void setTopFilterViewCallback(FilterViewCallback callback) {
        this.callback = callback;
    }

    private int getBottomBarHeight(Context context) {
        int height = getContentHeight();
        int f = SystemUtils.dpToPx(context, 40);
        // For example, a content height of 0 gives the shade 40dp, and any larger value is used as
        // it stands.
        return height <= f ? f : height;
    }
}
