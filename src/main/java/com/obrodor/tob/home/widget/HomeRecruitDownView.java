/*
 * Vertical grid of recruiting entries, two per row, each showing a title with an icon, a count and
 * a description. setRecruitInfo rebuilds all rows from the given items. setItemNum updates one
 * count by finding the count view whose tag is the item key. Counts are also kept in the counts
 * map, so a count set before the rows exist is applied when createItemView builds that entry.
 * Clicking an entry reports its key to the OnRecruitItemClickListener.
 */
package com.obrodor.tob.home.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrodor.lib.collection.MapUtils;
import com.obrodor.lib.util.ScreenUtils;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.tob.res.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;
import java.util.Map;

/**
 * 招聘
 */
public class HomeRecruitDownView extends LinearLayout implements View.OnClickListener {
    private List<RecruitItem> items;
    /**
     * Last count given for each key; read when an entry is built, so counts survive a rebuild.
     */
    private Map<String, Integer> counts = MapUtils.newMap();
    private OnRecruitItemClickListener listener;

    public HomeRecruitDownView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
    }

    public void setOnRecruitItemClickListener(OnRecruitItemClickListener listener) {
        this.listener = listener;
    }

    public static class RecruitItem {
        public String key;
        public String title;
        public int iconResId;
        public String description;
    }

    /**
     * Each row receives item, vertical divider, item, so three children mark a full row. For items
     * A, B, C: A goes into row 1; B first adds a divider and then joins row 1; C finds three
     * children, so a horizontal divider and a new row 2 are added before it. Each entry is half
     * the screen width and 126dp high.
     */
    private void layoutItems() {
        int width = ScreenUtils.getScreenWidth() / 2;
        int height = SystemUtils.dpToPx(getContext(), 126.0F);
        LinearLayout parent = createRow(getContext());
        for (RecruitItem item : items) {
            if (parent.getChildCount() == 1) {
                parent.addView(createDivider(getContext(), height));
            }
            if (parent.getChildCount() >= 3) {
                // The divider is added directly to this view, between the full row and the next
                // one; the returned view is not needed.
                createHorizontalDivider(getContext());
                parent = createRow(getContext());
            }
            View childView = createItemView(getContext(), item, width, height);
            parent.addView(childView);
        }
    }

    /**
     * A 1-pixel-wide vertical line as tall as an entry.
     */
    private View createDivider(Context context, int height) {
        View view = new View(getContext());
        LayoutParams lp = new LayoutParams(1, height);
        view.setBackgroundResource(R.color.divider);
        view.setLayoutParams(lp);
        return view;
    }

    private View createHorizontalDivider(Context context) {
        View view = new View(context);
        view.setBackgroundResource(R.color.divider);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        addView(view, lp);
        return view;
    }

    /**
     * The row is already attached to this view when it is returned.
     */
    private LinearLayout createRow(Context context) {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(HORIZONTAL);
        view.setBackgroundColor(Color.WHITE);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        addView(view);
        return view;
    }

    public void setRecruitInfo(List<RecruitItem> items) {
        this.items = items;
        // The rows of an earlier call go, so each item shows once.
        removeAllViews();
        layoutItems();
    }

    /**
     * The count view is found by its tag, which createItemView sets to the item key. When no such
     * view exists, the count is only stored in counts for the next build.
     */
    public void setItemNum(String key, int num) {
        TextView countView = (TextView) findViewWithTag(key);
        if (countView != null) {
            // Zero shows in grey and any other count in orange; above 9999 the text is capped at
            // "9999+".
            if (num == 0) {
                countView.setTextColor(0xffabb0bb);
            } else {
                countView.setTextColor(getContext().getResources().getColor(R.color.text_color_orange));
            }
            countView.setText(num > 9999 ? "9999+" : String.valueOf(num));
        }
        counts.put(key, num);
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Only the entry layouts carry a RecruitItem tag and a click listener; the count views
        // inside carry a String key and have no listener of their own.
        RecruitItem item = (RecruitItem) view.getTag();
        if (item != null && listener != null) {
            listener.onRecruitItemClick(view, item.key);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private LinearLayout createItemView(Context context, RecruitItem item, int width, int height) {
        LinearLayout view = new LinearLayout(context);
        view.setGravity(Gravity.CENTER);
        view.setOrientation(VERTICAL);
        // 标题和图标
        TextView titleView = new TextView(context);
        titleView.setText(item.title);
        titleView.setCompoundDrawablesWithIntrinsicBounds(item.iconResId, 0, 0, 0);
        titleView.setCompoundDrawablePadding(SystemUtils.dpToPx(context, 2.0F));
        titleView.setTextSize(12);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(0xffabb0bb);

        LayoutParams lpTitle = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        view.addView(titleView, lpTitle);
        // 数量
        TextView countView = new TextView(context);
        countView.setTextSize(24);
        // This key tag lets setItemNum find the view later.
        countView.setTag(item.key);
        Integer count = counts.get(item.key);
        // With no stored count, the count view stays empty.
        if (count != null) {
            if (count == 0) {
                countView.setTextColor(0xffabb0bb);
            } else {
                countView.setTextColor(getContext().getResources().getColor(R.color.text_color_orange));
            }
            countView.setText(String.valueOf(count > 9999 ? "9999+" : String.valueOf(count)));
        }
        LayoutParams lpCount = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpCount.topMargin = SystemUtils.dpToPx(getContext(), 5.0F);
        view.addView(countView, lpCount);
        // 描述
        TextView descView = new TextView(context);
        descView.setTextSize(13);
        descView.setTextColor(0xff333333);
        descView.setText(item.description);
        LayoutParams lpDesc = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpDesc.topMargin = SystemUtils.dpToPx(getContext(), 4.0F);
        view.addView(descView, lpDesc);
        view.setOnClickListener(this);
        LayoutParams lpItem = new LayoutParams(width, height);
        view.setLayoutParams(lpItem);
        view.setTag(item);
        return view;
    }

    public interface OnRecruitItemClickListener {
        void onRecruitItemClick(View view, String key);
    }
}
