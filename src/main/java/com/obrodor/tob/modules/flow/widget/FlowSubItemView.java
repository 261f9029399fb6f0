/*
 * A horizontal row for one interviewer: a weighted name, a status text with an optional trailing
 * icon, and a right arrow hidden by default. The init methods run in sequence, so the children
 * appear as name, status, arrow from left to right. setInterviewState stores an interview id and
 * maps a numeric state to text. For states 1, 2 and 3 it also shows the arrow and makes the whole
 * row open the feedback screen for that id.
 */
package com.obrodor.tob.modules.flow.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrodor.lib.util.ScreenUtils;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.tob.activities.ActivityNavigator;
import com.obrodor.tob.res.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 面试官信息对象控件
 */
public class FlowSubItemView extends LinearLayout {

    private TextView nameView;
    private TextView statusView;
    private ImageView arrowView;

    /**
     * Written by setInterviewState and read by the click listener. It stays null if that method is
     * never called.
     */
    private String interviewId;

    public FlowSubItemView(Context context) {
        super(context);
        initViews(context);
    }

    public FlowSubItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        initNameView(context);
        initStatusView(context);
        initArrowView(context);
    }

    private void initNameView(Context context) {
        nameView = createStatusTextView(context);
        // Zero width with weight 1 lets the name take whatever width the status and arrow leave.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        lp.weight = 1;
        lp.leftMargin = SystemUtils.dpToPx(context, 12);
        addView(nameView, lp);
    }

    private void initStatusView(Context context) {
        statusView = createStatusTextView(context);
        statusView.setCompoundDrawablePadding(SystemUtils.dpToPx(context, 4));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.rightMargin = SystemUtils.dpToPx(context, 10);
        addView(statusView, lp);
    }

    private void initArrowView(Context context) {
        arrowView = new ImageView(context);
        arrowView.setImageResource(R.drawable.ic_icon_arrow_right);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.rightMargin = SystemUtils.dpToPx(context, 10);
        addView(arrowView, lp);
        // GONE, so the arrow takes no space until a state that opens feedback reveals it.
        arrowView.setVisibility(GONE);
    }

    public void setInterviewerName(String name) {
        nameView.setText(name);
    }

    public void setInterviewState(int interviewState, String id) {
        interviewId = id;
        // States 4 and 0 set text only and attach no click handler. States 1, 2 and 3 add an icon,
        // the arrow and the handler. Any other value changes nothing but the stored id.
        switch (interviewState) {
            case 4:
                statusView.setText(R.string.employee_status_not_attend);
                // No icon is set for this state, so the 4dp drawable padding from initStatusView
                // is cleared.
                statusView.setCompoundDrawablePadding(0);
                break;
            case 1:
                statusView.setText(R.string.employee_status_pass);
                statusView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pass, 0);
                // The listener goes on the row itself, so a tap anywhere on it opens feedback.
                this.setOnClickListener(clickListener);
                arrowView.setVisibility(VISIBLE);
                break;
            case 2:
                statusView.setText(R.string.employee_status_reject);
                statusView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_denied, 0);
                this.setOnClickListener(clickListener);
                arrowView.setVisibility(VISIBLE);
                break;
            case 3:
                statusView.setText(R.string.employee_status_pending);
                statusView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_pending, 0);
                this.setOnClickListener(clickListener);
                arrowView.setVisibility(VISIBLE);
                break;
            case 0:
                statusView.setText(R.string.employee_status_unfeedback);
                statusView.setCompoundDrawablePadding(0);
                break;
        }
    }

    /**
     * Field initialisers run during construction, so this listener already exists when
     * setInterviewState, a public method called afterwards, assigns it.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // A null or empty id turns the tap into a no-op apart from the trace calls around it.
            if(!TextUtils.isEmpty(interviewId))
                ActivityNavigator.openFeedbackFromFlow(getContext(), interviewId);
            NBSEventTraceEngine.onClickEventExit();
        }
    };

    /**
     * Shared by the name and status views: 13sp light-gray text, ellipsized at the end, each with
     * a generated id.
     */
    private static TextView createStatusTextView(Context context) {
        TextView textView = new TextView(context);
        textView.setId(ScreenUtils.generateViewId());
        textView.setTextSize(13);
        textView.setTextColor(context.getResources().getColor(R.color.text_color_gray_light));
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }
}
