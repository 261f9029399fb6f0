/*
 * Builds one row of today's interviews from a TodayInterviewItem, showing the candidate's name,
 * the interview time, round and status, and the position and department. Tapping the row opens the
 * candidate's interview detail. Construct the row with context, container and item, then call
 * createView, which inflates the layout, binds the views and then fills the data. Position and
 * department share one line, so fitTextWidths sizes the position view from the measured text
 * widths before the texts are set.
 */
package com.obrodor.tob.modules.mission.item;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrodor.lib.util.DateUtils;
import com.obrodor.lib.util.ScreenUtils;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.tob.activities.ActivityNavigator;
import com.obrodor.tob.beans.TodayInterviewItem;
import com.obrodor.tob.res.R;

public class TodayInterviewItemView {

    private Context context;
    private ViewGroup container;
    private TodayInterviewItem item;

    private TextView nameView;
    private TextView positionView;
    private TextView roundView;
    private TextView timeView;
    private TextView departmentView;
    private TextView statusView;

    private TodayInterviewItemView() {
    }

    public TodayInterviewItemView(Context context, ViewGroup container, TodayInterviewItem item) {
        this.context = context;
        this.container = container;
        this.item = item;
    }

    public View createView() {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.item_today_interview_mission, container, false);
        bindViews(view);
        bindData();
        return view;
    }

    private void bindViews(View container) {
        // Item fields are read when the row is tapped, and the resume id, position id and position
        // name are passed to the interview detail screen.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.openCvDetailInterview(context,
                        item.resume_id,
                        item.position_id,
                        item.position_name);
            }
        });

        nameView = (TextView) container.findViewById(R.id.tv_name);
        positionView = (TextView) container.findViewById(R.id.tv_position_name);
        roundView = (TextView) container.findViewById(R.id.tv_round);
        timeView = (TextView) container.findViewById(R.id.tv_time);
        departmentView = (TextView) container.findViewById(R.id.tv_department_name);
        statusView = (TextView) container.findViewById(R.id.tv_status);
    }

    private void bindData() {
        // With no item every field keeps its inflated content, but the click listener is still
        // attached.
        if (item == null) { return; }

        if (!SystemUtils.isEmptyOrNull(item.resume_name)) {
            // name
            nameView.setText(item.resume_name);
        }

        // time
        timeView.setText(DateUtils.formatTime(item.interviewed * 1000L));

        if (!SystemUtils.isEmptyOrNull(item.process_name)) {
            // round
            roundView.setText(item.process_name);
        }

        // status
        switch (item.status) {
            // Statuses 0 and 2 share the darker gray and status 1 uses light gray; any other value
            // leaves the status text and color as inflated.
            case 0:
                statusView.setTextColor(ContextCompat.getColor(context, R.color.text_color_gray));
                statusView.setText(R.string.flow_finished);
                break;
            case 1:
                statusView.setTextColor(ContextCompat.getColor(context, R.color.text_color_gray_light));
                statusView.setText(R.string.flow_process);
                break;
            case 2:
                statusView.setTextColor(ContextCompat.getColor(context, R.color.text_color_gray));
                statusView.setText(R.string.flow_cancel);
                break;
            default:
                break;
        }

        final String position = item.position_name;
        final String department = item.department_name;
        // position name, department name
        fitTextWidths(0.6F,
                ScreenUtils.getScreenWidth(context) - ScreenUtils.getViewWidth(statusView)
                        - SystemUtils.dpToPx(context, 60.0F),
                positionView,
                departmentView,
                position,
                department);

        if (SystemUtils.isEmptyOrNull(position)) {
            // An empty value sets GONE, so the view takes no space on the line.
            positionView.setVisibility(View.GONE);
        } else {
            positionView.setText(position);
            positionView.setVisibility(View.VISIBLE);
        }

        if (SystemUtils.isEmptyOrNull(department)) {
            departmentView.setVisibility(View.GONE);
        } else {
            departmentView.setText(department);
            departmentView.setVisibility(View.VISIBLE);
        }
    }

    private void fitTextWidths(float plan, int max, TextView positionView, TextView departmentView,
                               String position, String department) {
        // plan is the share of max reserved for the position view; with max 1000 and plan 0.6,
        // minLeft is 600 and minRight is 400.
        final int minLeft = (int) (max * plan);
        final int minRight = max - minLeft;

        final int leftWidth = ScreenUtils.measureTextWidth(position, positionView.getTextSize());
        final int rightWidth = ScreenUtils.measureTextWidth(department, departmentView.getTextSize());

        // Only positionView's width changes, and the department view keeps its own layout width.
        // With max 1000, widths 500 and 800 add up to 1300, and 500 is within 600, so the position
        // view wraps. Widths 700 and 300 give the position view 700, and widths 700 and 500 cap it
        // at 600.
        if (leftWidth + rightWidth < max) { // full width enough for both view
            positionView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (leftWidth <= minLeft) { // left smaller than plan, just show
            positionView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (rightWidth <= minRight) { // right smaller then plan, give out available space to left
            positionView.getLayoutParams().width = max - rightWidth;
        } else { // both two view larger then mins
            positionView.getLayoutParams().width = minLeft;
        }
    }
}
