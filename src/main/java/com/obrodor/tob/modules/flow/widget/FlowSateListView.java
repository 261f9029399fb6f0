/*
 * Builds a vertical interview timeline entirely in code. The constructor sorts the interviews,
 * groups them by formatted day, then lays out each day as a small dot, an orange date label and a
 * short connector. Under each day, every interview gets a big dot, the candidate name, a status
 * text and a column of FlowSubItemView rows for its interviewers. Each element is placed with a
 * BELOW rule pointing at the most recent connector, so the order of addView calls and the running
 * line_interview_big reference decide the vertical stacking. Interviewer states are shown only for
 * interviews whose status is "0".
 */
package com.obrodor.tob.modules.flow.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrodor.lib.util.DateUtils;
import com.obrodor.lib.util.ScreenUtils;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.tob.beans.EmployeeInfo;
import com.obrodor.tob.beans.FlowInterviewInfo;
import com.obrodor.tob.res.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 详情信息
 */
public class FlowSateListView extends RelativeLayout {

    /**
     * Maps a formatted day string to that day's interviews. LinkedHashMap keeps the groups in the
     * order each day first appears in the sorted list, which is the order the timeline draws them.
     */
    private LinkedHashMap<String, ArrayList<FlowInterviewInfo>> interviewsByDate;

    /**
     * Sorts the caller's list in place by the elements' compareTo before grouping, so both the day
     * groups and the interviews within each day follow that order. A null list throws at the sort.
     */
    public FlowSateListView(Context context, List<FlowInterviewInfo> interviews) {
        super(context);
        interviewsByDate = new LinkedHashMap<>();
        Collections.sort(interviews);
        groupByDate(interviews);
        buildTimeline(context);
    }

    // 按日期归类
    private void groupByDate(List<FlowInterviewInfo> interviews) {
        for (int i = 0; i < interviews.size(); i++) {
            FlowInterviewInfo interview = interviews.get(i);
            // interviewed is treated as seconds and scaled to milliseconds before formatting. For
            // example, 1500000000 becomes 1500000000000 ms, and interviews that format to the same
            // day share one list.
            String date = DateUtils.formatDate(Long.valueOf(interview.interviewed) * 1000L);

            ArrayList<FlowInterviewInfo> list = interviewsByDate.get(date);
            if (list != null) {
                list.add(interview);
            } else {
                list = new ArrayList<>();
                list.add(interview);
            }
            // Putting an existing key again does not move it in a LinkedHashMap, so repeating the
            // put for an existing list leaves the group order unchanged.
            interviewsByDate.put(date, list);
        }
    }

    private void buildTimeline(Context context) {
        // With no groups the view gets no children, and it also keeps its default padding.
        if (interviewsByDate == null || interviewsByDate.size() == 0) return;

        setPadding(0, 0, SystemUtils.dpToPx(context, 20), 0);

        // A 1x1 anchor view with no background, 25dp below the top. The first date dot and label
        // hang BELOW it, which gives the timeline its top offset.
        View line_interview_big_today = new View(context);
        LayoutParams pm = new LayoutParams(1, 1);
        pm.addRule(ALIGN_PARENT_TOP);
        pm.addRule(ALIGN_PARENT_LEFT);
        pm.topMargin = SystemUtils.dpToPx(context, 25);
        line_interview_big_today.setId(ScreenUtils.generateViewId());
        addView(line_interview_big_today, pm);

        // Holds the view the next dot must sit BELOW. It starts as the anchor and is then replaced
        // by each date connector and each inter-interview connector.
        View line_interview_big = line_interview_big_today;

        // 日期,时间
        int currentDate = 0;
        // currentDate counts the day groups already drawn. The last-connector check below compares
        // it with the group count.
        for (String date : interviewsByDate.keySet()) {
            ArrayList<FlowInterviewInfo> currentInterviews = interviewsByDate.get(date);

            ImageView iv_dot_small = new ImageView(context);
            iv_dot_small.setId(ScreenUtils.generateViewId());
            iv_dot_small.setImageResource(R.drawable.ic_dot_small);
            LayoutParams pim3 = new LayoutParams(SystemUtils.dpToPx(context, 6), SystemUtils.dpToPx(context, 6));
            pim3.leftMargin = SystemUtils.dpToPx(context, 110);
            pim3.addRule(ALIGN_PARENT_LEFT);
            pim3.addRule(BELOW, line_interview_big.getId());
            addView(iv_dot_small, pim3);

            TextView line_interview_time = new TextView(context);
            line_interview_time.setId(ScreenUtils.generateViewId());
            line_interview_time.setTextSize(12);
            line_interview_time.setTextColor(getContext().getResources().getColor(R.color.text_color_orange));
            line_interview_time.setText(date);
            line_interview_time.setGravity(Gravity.RIGHT);
            // The label is 102dp wide and right-aligned, so its text ends 8dp left of the date dot
            // at 110dp. The -5dp top margin lifts it 5dp.
            LayoutParams pm1 = new LayoutParams(SystemUtils.dpToPx(context, 102), LayoutParams.WRAP_CONTENT);
            pm1.topMargin = SystemUtils.dpToPx(context, -5);
            pm1.addRule(ALIGN_PARENT_LEFT);
            pm1.addRule(BELOW, line_interview_big.getId());
            addView(line_interview_time, pm1);


            View line_smal = new View(context);
            line_smal.setId(ScreenUtils.generateViewId());
            line_smal.setBackgroundResource(R.color.orange);
            LayoutParams pm2 = new LayoutParams(SystemUtils.dpToPx(context, 1), SystemUtils.dpToPx(context, 23));
            // The 6dp date dot at 110dp is centred at 113dp. A 1dp line with a 112.5dp margin
            // spans 112.5 to 113.5, so it is centred on the same axis.
            pm2.leftMargin = SystemUtils.dpToPx(context, 112.5f);
            pm2.addRule(ALIGN_PARENT_LEFT);
            pm2.addRule(BELOW, iv_dot_small.getId());
            addView(line_smal, pm2);
            // This short connector becomes the anchor for the day's first interview dot.
            line_interview_big = line_smal;


            // 当前时间内，所有人员，面试记录
            for (int j = 0; j < currentInterviews.size(); j++) {
                FlowInterviewInfo interview = currentInterviews.get(j);

                // 圆点图标
                ImageView dot = new ImageView(context);
                dot.setId(ScreenUtils.generateViewId());
                dot.setImageResource(R.drawable.ic_dot_big);
                LayoutParams dotLp = new LayoutParams(SystemUtils.dpToPx(context, 12),
                        SystemUtils.dpToPx(context, 12));
                // A 12dp dot at 107dp is also centred at 113dp, matching the date dot and the
                // connectors.
                dotLp.leftMargin = SystemUtils.dpToPx(context, 107);
                dotLp.addRule(BELOW, line_interview_big.getId());
                addView(dot, dotLp);

                // 面试人员姓名
                TextView nameView = new TextView(context);
                nameView.setId(ScreenUtils.generateViewId());
                nameView.setText(interview.name);
                nameView.setTextSize(15);
                nameView.setTextColor(getResources().getColor(R.color.text_color_black));
                nameView.setGravity(Gravity.RIGHT);
                LayoutParams lp1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                // MATCH_PARENT is limited by ALIGN_RIGHT to the date label, so names right-align
                // to the same 102dp edge as the date.
                lp1.addRule(ALIGN_RIGHT, line_interview_time.getId());
                lp1.addRule(ALIGN_TOP, dot.getId());
                lp1.topMargin = SystemUtils.dpToPx(context, -5);
                addView(nameView, lp1);

                // 候选人流程状态是否完结
                boolean isShowDetail = false;
                TextView processView = new TextView(context);
                processView.setTextSize(12);
                // Status "2", "1" and "0" choose the text and colour, and any other value leaves
                // the text empty. Only "0" sets isShowDetail, which later lets each interviewer
                // row show its own state.
                if ("2".equals(interview.status)) {
                    processView.setText(R.string.flow_cancel);
                    processView.setTextColor(getContext().getResources().getColor(R.color.text_color_gray));
                } else if ("1".equals(interview.status)) {
                    processView.setText(R.string.flow_process);
                    processView.setTextColor(getContext().getResources().getColor(R.color.text_color_black));
                } else if ("0".equals(interview.status)) {
                    processView.setText(R.string.flow_finished);
                    processView.setTextColor(getContext().getResources().getColor(R.color.text_color_gray));
                    isShowDetail = true;
                }
                processView.setId(ScreenUtils.generateViewId());
                LayoutParams lp2 = new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp2.addRule(BELOW, nameView.getId());
                lp2.addRule(ALIGN_RIGHT, nameView.getId());
                lp2.topMargin = SystemUtils.dpToPx(context, 5);
                addView(processView, lp2);


                // 产生多个面试官标签
                LinearLayout mTags = new LinearLayout(context);
                mTags.setId(ScreenUtils.generateViewId());
                LayoutParams lp3 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                lp3.addRule(RIGHT_OF, dot.getId());
                lp3.addRule(ALIGN_TOP, dot.getId());
                // The column sits RIGHT_OF the dot, top-aligned to it and lifted 12dp. Its 30dp
                // bottom padding sets the gap before the next interview, because the next
                // connector ends at this column's bottom.
                lp3.topMargin = SystemUtils.dpToPx(context, -12);
                mTags.setOrientation(LinearLayout.VERTICAL);
                mTags.setPadding(SystemUtils.dpToPx(context, 10), 0, 0, SystemUtils.dpToPx(context, 30));
                addView(mTags, lp3);


                // With null or empty employee_info the column holds no rows but still takes the
                // 30dp padding height.
                if (interview.employee_info != null && interview.employee_info.size() > 0) {
                    for (int k = 0; k < interview.employee_info.size(); k++) {
                        EmployeeInfo employee = interview.employee_info.get(k);
                        FlowSubItemView itemView = new FlowSubItemView(context);
                        itemView.setInterviewerName(employee.name);

                        if (isShowDetail) itemView.setInterviewState(employee.status, employee.interview_id);

                        // Rows are 36dp tall, and every row after the first gets a 7dp gap above
                        // it.
                        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, SystemUtils.dpToPx(context, 36));
                        if (k != 0) llp.topMargin = SystemUtils.dpToPx(context, 7);
                        itemView.setBackgroundResource(R.drawable.shape_flow_detail_bg);

                        mTags.addView(itemView, llp);
                    }
                }

                //最后一组的最后一个对象不产生
                if (currentDate != interviewsByDate.size() - 1 || j != currentInterviews.size() - 1) {
                    line_smal = new View(context);
                    line_smal.setId(ScreenUtils.generateViewId());
                    line_smal.setBackgroundResource(R.color.orange);
                    // Its MATCH_PARENT height is bounded by BELOW the dot and ALIGN_BOTTOM of the
                    // column, so the line runs from under the dot to the column's bottom. The next
                    // day's dot or the next interview's dot then hangs BELOW it.
                    LayoutParams pm4 = new LayoutParams(SystemUtils.dpToPx(context, 1), LayoutParams.MATCH_PARENT);
                    pm4.addRule(BELOW, dot.getId());
                    pm4.addRule(ALIGN_BOTTOM, mTags.getId());
                    pm4.leftMargin = SystemUtils.dpToPx(context, 112.5f);
                    addView(line_smal, pm4);
                    line_interview_big = line_smal;
                }
            }

            // Incremented after the whole group, so it equals the group's position in keySet order
            // during that group's loop.
            currentDate++;
        }
    }

}
