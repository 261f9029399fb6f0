/*
 * Renders a list of strings as a vertical timeline. Each string becomes one row with a dot marker
 * and its text. Every row except the last also gets a thin vertical line that runs from under its
 * dot to below its text, which joins each dot to the next row's dot. setData clears the view and
 * calls createRecordRow once per string, telling it whether the row is the last.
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
import com.obrodor.lib.widget.DividerView;
import com.obrodor.tob.res.R;

import java.util.List;

public class CvRecruitRecordInfoView extends LinearLayout {

    public CvRecruitRecordInfoView(Context context) {
        super(context);
        init(context);
    }

    public CvRecruitRecordInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
    }

    /**
     * Each call rebuilds from scratch, so rows never accumulate. An empty list leaves the view
     * empty, and a null list throws on size(). For three strings, rows 0 and 1 get connector lines
     * and row 2 does not.
     */
    public void setData(List<String> strings) {
        removeAllViews();
        for (int i = 0; i < strings.size(); i++) {
            String text = strings.get(i);
            if (i == strings.size() - 1) {
                addView(createRecordRow(getContext(), text, true));
            } else {
                addView(createRecordRow(getContext(), text, false));
            }
        }
    }

    /**
     * Builds one row as a RelativeLayout that wraps its content. The tip and the text get
     * generated ids because the connector lines are placed with RelativeLayout rules that refer to
     * them.
     */
    private View createRecordRow(Context context, String text, boolean isLast) {
        RelativeLayout rootGroup = new RelativeLayout(context);
        LayoutParams rootGroupParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rootGroup.setLayoutParams(rootGroupParams);

        // The tip is a 10dp dot followed by an invisible 14sp "T". The hidden letter makes the tip
        // exactly one text line tall, which keeps the dot centred on the first line of the detail
        // text.
        LinearLayout tip = new LinearLayout(context);
        tip.setId(ScreenUtils.generateViewId());
        tip.setOrientation(LinearLayout.HORIZONTAL);
        tip.setGravity(Gravity.CENTER_VERTICAL);
        View icon = new View(context);
        icon.setBackgroundResource(R.drawable.ic_blue_big_dot);
        tip.addView(icon, new LayoutParams(SystemUtils.dpToPx(context, 10), SystemUtils.dpToPx(context, 10)));
        TextView score = new TextView(context);
        score.setTextSize(14);
        score.setTextColor(context.getResources().getColor(R.color.text_color_real_black));
        score.setText("T");
        // 1.不显示数值，用于占位；2.该值直接显示成tip的高度。
        score.setVisibility(View.INVISIBLE);
        tip.addView(score, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        rootGroup.addView(tip);

        // No rule ties the text to the tip, so it sits at the row's top-left corner. Its 15dp left
        // margin is what clears the 10dp dot.
        TextView detail = new TextView(context);
        detail.setId(ScreenUtils.generateViewId());
        detail.setTextSize(14);
        detail.setTextColor(context.getResources().getColor(R.color.text_color_real_black));
        detail.setText(text);
        RelativeLayout.LayoutParams detailParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        detailParams.leftMargin = SystemUtils.dpToPx(context, 15);
        detailParams.rightMargin = SystemUtils.dpToPx(context, 15);
        rootGroup.addView(detail, detailParams);

        if (!isLast) {
            DividerView topDivide = new DividerView(context);
            topDivide.setId(ScreenUtils.generateViewId());
            topDivide.setStyle(
                    SystemUtils.dpToPx(context, 1),
                    SystemUtils.dpToPx(context, 1),
                    SystemUtils.dpToPx(context, 1),
                    0xFF4A90E2,
                    DividerView.VERTICAL);
            // The upper line is 1dp wide. BELOW the tip fixes its top and ALIGN_BOTTOM of the text
            // fixes its bottom, so it grows as the text wraps onto more lines. The 4.5dp left
            // margin centres it on the dot: 4.5dp plus half of 1dp lands on 5dp, the middle of the
            // 10dp dot.
            RelativeLayout.LayoutParams topDivideParams = new RelativeLayout.LayoutParams(SystemUtils.dpToPx(context, 1), LayoutParams.MATCH_PARENT);
            topDivideParams.addRule(RelativeLayout.BELOW, tip.getId());
            topDivideParams.addRule(RelativeLayout.ALIGN_BOTTOM, detail.getId());
            topDivideParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            topDivideParams.leftMargin = SystemUtils.dpToPx(context, 4.5f);
            rootGroup.addView(topDivide, topDivideParams);

            DividerView divide = new DividerView(context);
            divide.setStyle(
                    SystemUtils.dpToPx(context, 1),
                    SystemUtils.dpToPx(context, 1),
                    SystemUtils.dpToPx(context, 1),
                    0xFF4A90E2,
                    DividerView.VERTICAL);
            // A fixed 7dp segment hangs below the upper line at the same x. It makes the row
            // taller than its text, so the line reaches down to the next row's dot.
            RelativeLayout.LayoutParams divideParams = new RelativeLayout.LayoutParams(SystemUtils.dpToPx(context, 1), SystemUtils.dpToPx(context, 7));
            divideParams.addRule(RelativeLayout.BELOW, topDivide.getId());
            divideParams.addRule(RelativeLayout.ALIGN_LEFT, topDivide.getId());
            rootGroup.addView(divide, divideParams);
        }

        return rootGroup;
    }
}
