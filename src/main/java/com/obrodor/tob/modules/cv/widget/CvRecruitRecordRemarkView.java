/*
 * Renders a list of strings as plain remark rows stacked vertically. Each row is a short vertical
 * bar marker followed by its text. Rows are separated by 7dp, with no space after the last.
 * setData clears the view and calls createRemarkRow once per string, flagging the final one.
 */
package com.obrodor.tob.modules.cv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrodor.lib.util.ScreenUtils;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.tob.res.R;

import java.util.List;

public class CvRecruitRecordRemarkView extends LinearLayout {

    public CvRecruitRecordRemarkView(Context context) {
        super(context);
        init(context);
    }

    public CvRecruitRecordRemarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
    }

    /**
     * Each call replaces all rows. An empty list leaves the view empty, and a null list throws on
     * size().
     */
    public void setData(List<String> strings) {
        removeAllViews();
        for (int i = 0; i < strings.size(); i++) {
            String text = strings.get(i);
            if (i == strings.size() - 1) {
                addView(createRemarkRow(getContext(), text, true));
            } else {
                addView(createRemarkRow(getContext(), text, false));
            }
        }
    }

    private View createRemarkRow(Context context, String text, boolean isLast) {
        RelativeLayout rootGroup = new RelativeLayout(context);
        LayoutParams rootGroupParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Only non-last rows get the 7dp bottom margin, so the stack ends flush with the last line
        // of text.
        if (!isLast) {
            rootGroupParams.bottomMargin = SystemUtils.dpToPx(context, 7);
        }
        rootGroup.setLayoutParams(rootGroupParams);

        // The tip holds a 2x8dp bar indented 4dp, followed by an invisible 14sp "T". The hidden
        // letter makes the tip one line tall, so the bar is centred on the first line of the
        // remark.
        LinearLayout tip = new LinearLayout(context);
        tip.setOrientation(LinearLayout.HORIZONTAL);
        tip.setGravity(Gravity.CENTER_VERTICAL);
        View icon = new View(context);
        icon.setBackgroundResource(R.drawable.ic_vertical_small_line);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                SystemUtils.dpToPx(context, 2), SystemUtils.dpToPx(context, 8));
        iconParams.leftMargin = SystemUtils.dpToPx(context, 4);
        tip.addView(icon, iconParams);
        TextView score = new TextView(context);
        score.setTextSize(14);
        score.setTextColor(context.getResources().getColor(R.color.text_color_real_black));
        score.setText("T");
        // 1.不显示数值，用于占位；2.该值直接显示成tip的高度。
        score.setVisibility(View.INVISIBLE);
        tip.addView(score, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        rootGroup.addView(tip);

        TextView detail = new TextView(context);
        detail.setId(ScreenUtils.generateViewId());
        detail.setTextSize(14);
        detail.setTextColor(context.getResources().getColor(R.color.text_color_real_black));
        detail.setText(text);
        RelativeLayout.LayoutParams detailParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The text is not positioned relative to the tip. Its 15dp left margin alone clears the
        // bar, which ends at 6dp (4dp indent plus 2dp width).
        detailParams.leftMargin = SystemUtils.dpToPx(context, 15);
        detailParams.rightMargin = SystemUtils.dpToPx(context, 15);
        rootGroup.addView(detail, detailParams);

        return rootGroup;
    }
}
