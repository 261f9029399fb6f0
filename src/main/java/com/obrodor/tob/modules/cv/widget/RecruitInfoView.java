/*
 * Builds a vertical panel with a header row (a fixed-width label, a value text and a modify label
 * hidden by default) above a `RecruitInfoDetailView`. `setData` stores the given `CvSearchFilter`
 * and uses its `hasMore` flag to show or hide the header row. It shows the modify label only when
 * the filter is loaded and has an option, and always passes the filter on to the detail view.
 * Tapping the modify label opens an offer screen through `ActivityNavigator` with the option's
 * fields and the keyword. `updateModifyValue` edits the stored option in place, so it has an
 * effect only after `setData` has stored a filter whose option name matches.
 */
package com.obrodor.tob.modules.cv.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrodor.lib.util.SystemUtils;
import com.obrodor.tob.activities.ActivityNavigator;
import com.obrodor.tob.activities.OfferStatusHelper;
import com.obrodor.tob.modules.cv.CvSearchFilter;
import com.obrodor.tob.res.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class RecruitInfoView extends LinearLayout {

    private LinearLayout jdLayout;
    private TextView valueView;
    private TextView modifyView;
    private RecruitInfoDetailView detailView;
    /**
     * Filter from the last `setData` call; it stays null until then, and `updateModifyValue` both
     * reads and changes its option.
     */
    private CvSearchFilter data;

    public RecruitInfoView(Context context) {
        super(context);
        initViews(context);
    }

    public RecruitInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public RecruitInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Every constructor runs this, so all children exist before `setData`; the 15dp padding is
     * converted to pixels once and reused for the outer padding and the header row's bottom gap.
     */
    private void initViews(Context context) {
        int padding = SystemUtils.dpToPx(context, 15);
        setPadding(padding, padding, padding, padding);
        setOrientation(VERTICAL);

        jdLayout = new LinearLayout(context);
        jdLayout.setOrientation(HORIZONTAL);
        jdLayout.setPadding(0, 0, 0, padding);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(jdLayout, layoutParams);

        TextView labelView = new TextView(context);
        // A fixed 80dp width keeps the label column the same size whatever the value text is.
        LayoutParams jdParams = new LayoutParams(SystemUtils.dpToPx(context, 80), ViewGroup.LayoutParams.WRAP_CONTENT);
        labelView.setTextColor(ContextCompat.getColor(context, R.color.text_color_real_black));
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        labelView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        labelView.setText(R.string.jd_label);
        jdLayout.addView(labelView, jdParams);

        valueView = new TextView(context);
        // Zero width with weight 1 lets the value take whatever width is left between the label
        // and the modify label.
        LayoutParams nameParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        nameParams.weight = 1;
        valueView.setTextColor(ContextCompat.getColor(context, R.color.text_color_real_black));
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        valueView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        jdLayout.addView(valueView, nameParams);

        modifyView = new TextView(context);
        LayoutParams modifyParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        modifyParams.leftMargin = SystemUtils.dpToPx(context, 10);
        modifyView.setTextColor(ContextCompat.getColor(context, R.color.text_color_real_black));
        modifyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        modifyView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_offer_modify, 0);
        modifyView.setCompoundDrawablePadding(SystemUtils.dpToPx(context, 3));
        modifyView.setVisibility(View.GONE);
        jdLayout.addView(modifyView, modifyParams);

        detailView = new RecruitInfoDetailView(context);
        LayoutParams detailParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(detailView, detailParams);
    }

    public void setData(final CvSearchFilter cvFilter) {
        this.data = cvFilter;
        // With `hasMore` set, only the header row is hidden, and the keyword and modify label are
        // left as they were; the detail view is still updated at the end.
        if (cvFilter.hasMore) {
            jdLayout.setVisibility(View.GONE);
        } else {
            jdLayout.setVisibility(View.VISIBLE);
            valueView.setText(cvFilter.keyword);
            // The modify label needs both a loaded filter and a non-null option; otherwise it is
            // hidden so no stale listener can fire.
            if (cvFilter.loaded && cvFilter.filter != null) {
                modifyView.setVisibility(View.VISIBLE);
                OfferStatusHelper.setOfferStatusText(modifyView, cvFilter.filter.value);
                if ("0".equals(cvFilter.filter.value)) {
                    modifyView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_gray));
                }
                // The option is kept as the view tag and read back on click; because
                // `updateModifyValue` changes this same object, a later click sends the updated
                // value.
                modifyView.setTag(cvFilter.filter);
                modifyView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        CvSearchFilter.FilterOption option = (CvSearchFilter.FilterOption) v.getTag();
                        if (option != null) {
                            ActivityNavigator.openOffer(getContext(), option.name, option.value, option.code, option.extra, cvFilter.keyword, option.text);
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            } else {
                modifyView.setVisibility(View.GONE);
            }
        }
        // Runs in both branches, so the detail view always reflects the latest filter.
        detailView.setData(cvFilter);
    }

    /**
     * Hides the header row without touching `data`; a later `setData` with `hasMore` false shows
     * it again.
     */
    public void setJdLayoutGone() {
        jdLayout.setVisibility(View.GONE);
    }

    // Refreshes the modify label when the value of the currently shown filter changes.
    public void updateModifyValue(String name, String value) {
        // Does nothing unless `setData` stored an option with this exact name; unlike `setData`, a
        // value other than "0" puts the colour back to black.
        if (data != null && data.filter != null && data.filter.name.equals(name)) {
            data.filter.value = value;
            OfferStatusHelper.setOfferStatusText(modifyView, value);
            if ("0".equals(value)) {
                modifyView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_gray));
            } else {
                modifyView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_real_black));
            }
        }
    }

}
