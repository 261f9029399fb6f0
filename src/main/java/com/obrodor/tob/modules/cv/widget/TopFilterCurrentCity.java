/*
 * Shows one row of location choices as fixed-width cards above a translucent shade, and lets the
 * user pick at most one. It replaces the base initLayout without calling it, so the base bottom
 * bar and createContent view are never built, and each card click reports its result through
 * callback.onFilterConfirmed at once. setDatas builds the cards and tags each with its item's
 * type. onClick and updateSelection then find cards by that tag through findViewWithTag, and both
 * read and write selectedItem.
 */
package com.obrodor.tob.modules.cv.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrodor.lib.collection.CollectionUtils;
import com.obrodor.lib.util.ScreenUtils;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.tob.beans.FilterItem;
import com.obrodor.tob.res.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class TopFilterCurrentCity extends TopFilterView implements View.OnClickListener {

    private LinearLayout container;

    private LayoutInflater inflater;

    private List<FilterItem> items;

    private int itemWidth;
    private int itemSpacing;

    /**
     * The single chosen item, or null. Its type is the tag used to find its card, so a card with
     * that tag must be present in the container.
     */
    private FilterItem selectedItem;

    public TopFilterCurrentCity(Context context) {
        super(context);
    }

    public TopFilterCurrentCity(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopFilterCurrentCity(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getContentHeight() {
        return 0;
    }

    @Override
    protected void onRechoseClick() {
    }

    @Override
    protected List<FilterItem> getChosedFilters() {
        return null;
    }

    /**
     * 更新选中状态
     */
    @Override
    protected void updateSelection(List<FilterItem> chosenItems) {
        // Only the first chosen item counts. A null or empty list clears the current card.
        if (chosenItems != null && chosenItems.size() > 0) {
            FilterItem item = chosenItems.get(0);
            if (selectedItem != null) {
                // The same type is already selected, so nothing needs to change. Otherwise the old
                // card is cleared before the new one is set.
                if (selectedItem.type.equals(item.type)) {
                    return;
                }

                findViewWithTag(selectedItem.type).setSelected(false);
            }
            findViewWithTag(item.type).setSelected(true);
            selectedItem = item;
        } else if (selectedItem != null) {
            findViewWithTag(selectedItem.type).setSelected(false);
            selectedItem = null;
        }
    }

    @Override
    protected View createContent(Context context) {
        return null;
    }

    public void setDatas(List<FilterItem> items) {
        // Rebuilds only when there are no cards yet, the size changes, or the first label differs,
        // so the same data passed again keeps the cards and the current pick. The new list must
        // not be null, because it is iterated after being stored.
        if (this.items == null || this.items.size() <= 0 || this.items.size() != items.size() ||
                !this.items.get(0).label.equals(items.get(0).label)) {
            this.items = items;
            // The old cards are removed, so the selection pointing at them is reset too.
            selectedItem = null;
            container.removeAllViews();
            for (FilterItem item : items) {
                createItemView(getContext(), item);
            }
        }
    }

    @Override
    protected void initLayout(Context context) {
        // Runs from the superclass constructor, before this class's field initializers. The fields
        // set here therefore carry no initializers, which would overwrite them.
        inflater = LayoutInflater.from(context);
        // Padding of 15dp on each side plus two 10dp gaps comes to 50dp, so three cards of this
        // width fill the row exactly.
        itemWidth = (ScreenUtils.getScreenWidth() - SystemUtils.dpToPx(context, 50)) / 3;
        itemSpacing = SystemUtils.dpToPx(context, 10);
        container = new LinearLayout(context);
        container.setBackgroundColor(Color.WHITE);
        container.setOrientation(LinearLayout.HORIZONTAL);
        int padding = SystemUtils.dpToPx(context, 15);
        container.setPadding(padding, padding, padding, padding);
        container.setGravity(Gravity.LEFT);
        container.setId(ScreenUtils.generateViewId());
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(container, lp);
        // Fills the space below the cards. A tap on it reports onViewClicked, as the base class's
        // shade does.
        View empty = new View(context);
        empty.setBackgroundColor(0x80000000);
        empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (callback != null) {
                    callback.onViewClicked(TopFilterCurrentCity.this);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.BELOW, container.getId());
        addView(empty, lp);
    }

    private View createItemView(Context context, FilterItem item) {
        View view = inflater.inflate(R.layout.view_filter_item_location, container, false);
        TextView name = (TextView) view.findViewById(R.id.filter_name);
        TextView location = (TextView) view.findViewById(R.id.filter_location);
        name.setText(item.name);
        location.setText(item.label);

        // The type tag lets onClick and updateSelection find this card again. When two items share
        // a type, findViewWithTag returns the first match.
        view.setTag(item.type);
        view.setOnClickListener(this);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, SystemUtils.dpToPx(context, 50));
        // Only cards after the first get the left gap, so the row starts flush with the padding.
        if (container.getChildCount() > 0) {
            lp.leftMargin = itemSpacing;
        }
        view.setLayoutParams(lp);
        container.addView(view);
        return view;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The previous card is cleared before the branch below decides whether the tapped card
        // takes its place.
        if (selectedItem != null) {
            findViewWithTag(selectedItem.type).setSelected(false);
        }
        List<FilterItem> list = CollectionUtils.newArrayList();
        // A tap on a different card selects it. A tap on the selected card only deselects it, and
        // an empty list is then reported.
        if (selectedItem == null || !selectedItem.type.equals(v.getTag())) {
            v.setSelected(true);
            for (FilterItem item : items) {
                if (item.type.equals(v.getTag())) {
                    list.add(item);
                    break;
                }
            }
            // The loop always finds a match, because every tag was copied from an item in this
            // list.
            selectedItem = list.get(0);
        } else {
            selectedItem = null;
        }
        // The change is reported as soon as it happens, since this view has no confirm button.
        if (callback != null) {
            callback.onFilterConfirmed(list);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
