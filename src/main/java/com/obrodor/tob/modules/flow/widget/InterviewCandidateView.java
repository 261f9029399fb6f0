/*
 * Shows a candidate's résumé summary: name, phone, email, work years and school/degree come from
 * an inflated layout, and work history rows are built in code. bindResume fills the fields and
 * rebuilds the work list. Tapping the phone or email starts a confirmed call or mail through
 * SystemUtils when the device supports it, and tapping the name is forwarded to an optional
 * OnViewClickListener. All work rows share one time-column width, the widest measured date range,
 * so the company names end at the same edge.
 */
package com.obrodor.tob.modules.flow.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrodor.lib.util.ScreenUtils;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.tob.beans.ResumeInfo;
import com.obrodor.tob.beans.ResumeWork;
import com.obrodor.tob.res.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

/**
 * Description:面试详情候选人信息控件
 */
public class InterviewCandidateView extends RelativeLayout {

    private LinearLayout workLayout;
    private TextView nameView, phoneView, emailView, workYearView, schoolView;

    /**
     * Optional; while it is null, name taps are ignored.
     */
    private OnViewClickListener viewClickListener;

    public InterviewCandidateView(Context context) {
        super(context);
        initView(context);
    }

    public InterviewCandidateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public InterviewCandidateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // attachToRoot true places the inflated views inside this layout, so the findViewById
        // calls below search them.
        LayoutInflater.from(context).inflate(R.layout.view_interview_candidate, this, true);
        nameView = (TextView) findViewById(R.id.name);
        phoneView = (TextView) findViewById(R.id.phone);
        emailView = (TextView) findViewById(R.id.email);
        workYearView = (TextView) findViewById(R.id.work_year);
        schoolView = (TextView) findViewById(R.id.school);
        workLayout = (LinearLayout) findViewById(R.id.work_layout);

        phoneView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The number comes from the tag set in bindResume, not from the displayed text.
                String tel = (String) v.getTag();
                if(!TextUtils.isEmpty(tel) && SystemUtils.dialSupportPhone()) {
                    // The cast requires this view to be created with an Activity as its context;
                    // any other context throws ClassCastException here.
                    SystemUtils.confirmCall((Activity)getContext(), tel);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        nameView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Name taps are forwarded only when a name is shown.
                if(!TextUtils.isEmpty(nameView.getText()) && viewClickListener != null) {
                    viewClickListener.onViewClick(v);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        emailView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                String email = emailView.getText().toString();
                if(!TextUtils.isEmpty(email) && SystemUtils.sendSupportEmail()) {
                    SystemUtils.confirmEmail((Activity)getContext(), email);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        this.viewClickListener = listener;
    }

    public void bindResume(ResumeInfo resume) {
        nameView.setText(resume.name);
        phoneView.setText(resume.phone);
        // The tag keeps the raw number for the phone click handler.
        phoneView.setTag(resume.phone);
        emailView.setText(resume.email);
        workYearView.setText(SystemUtils.formatWorkYears(resume.work_experience));
        // Joins school and degree with "/" when both are present. For example, school "A" and
        // degree "B" give "A/B". If only one is present, that one is shown, and if neither is, the
        // text is cleared.
        if(TextUtils.isEmpty(resume.school_name)) {
            if(TextUtils.isEmpty(resume.degree)) {
                schoolView.setText("");
            } else {
                schoolView.setText(resume.degree);
            }
        } else {
            if(TextUtils.isEmpty(resume.degree)) {
                schoolView.setText(resume.school_name);
            } else {
                schoolView.setText(resume.school_name + "/" + resume.degree);
            }
        }
        bindWorks(resume.work);
    }

    private void bindWorks(List<ResumeWork> works) {
        // A null list leaves the previous rows in place. Any non-null list, even an empty one,
        // clears them first.
        if(works != null) {
            workLayout.removeAllViews();
            // Measured once so every row gets the same time-column width.
            int timeWidth = measureTimeWidth(works);
            for(int i = 0; i<works.size(); i++) {
                ResumeWork work = works.get(i);
                String companyName = work.corporation_name;
                String time = "";
                // The range text is shown only when both ends are set. Otherwise the row keeps an
                // empty time slot that is still timeWidth wide.
                if(!TextUtils.isEmpty(work.start_time) && !TextUtils.isEmpty(work.end_time)) {
                    time = work.start_time + "~" + work.end_time;
                }
                View workItem = createWorkItem(getContext(), companyName, time, timeWidth);
                workLayout.addView(workItem);
            }
        }
    }

    /**
     * 测量时间字符串的最大长度
     * @param works 工作经历
     * @return 返回最大长度
     */
    private int measureTimeWidth(List<ResumeWork> works){
        // A throwaway TextView set to 13sp, like the row's time text, supplies a paint whose
        // measurements match the drawn text.
        TextView textView = new TextView(getContext());
        textView.setTextSize(13);
        textView.setTextColor(getContext().getResources().getColor(R.color.text_color_gray));
        TextPaint paint = textView.getPaint();
        int maxWidth = 0;
        for(int i = 0; i<works.size(); i++) {
            ResumeWork work = works.get(i);
            // Each range is measured as start~end whether or not both ends are set, and the widest
            // pixel width wins. For example, widths 120 and 135 give 135.
            String time = work.start_time + "~" + work.end_time;
            // The cast truncates the float width to whole pixels.
            int width = (int) paint.measureText(time, 0, time.length());
            if(width > maxWidth) {
                maxWidth = width;
            }
        }
        return maxWidth;
    }

    /**
     * 创建工作经历条目
     * @param context
     * @param companyName 公司名称
     * @param time 工作时间
     * @param timeWidth 时间区域宽度
     * @return 返回工作经历视图
     */
    private static View createWorkItem(Context context, String companyName, String time, int timeWidth){
        RelativeLayout workItem = new RelativeLayout(context);

        TextView timeTextView = new TextView(context);
        timeTextView.setId(ScreenUtils.generateViewId());
        timeTextView.setText(time);
        timeTextView.setTextSize(13);
        timeTextView.setTextColor(context.getResources().getColor(R.color.text_color_gray));
        // The time column has the fixed pixel width from measureTimeWidth and is pinned to the
        // right with a 15dp margin.
        LayoutParams timeLayoutParams = new LayoutParams(
                timeWidth, LayoutParams.WRAP_CONTENT);
        timeLayoutParams.addRule(ALIGN_PARENT_RIGHT);
        timeLayoutParams.rightMargin = SystemUtils.dpToPx(context, 15);
        workItem.addView(timeTextView, timeLayoutParams);


        TextView companyTextView = new TextView(context);
        companyTextView.setId(ScreenUtils.generateViewId());
        companyTextView.setText(companyName);
        companyTextView.setTextSize(13);
        companyTextView.setTextColor(context.getResources().getColor(R.color.text_color_gray_light));
        companyTextView.setSingleLine(true);
        companyTextView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams companyLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        companyLayoutParams.addRule(ALIGN_PARENT_LEFT);
        // LEFT_OF the time view with a 10dp margin, so long single-line company names ellipsize
        // before reaching the date column.
        companyLayoutParams.addRule(LEFT_OF, timeTextView.getId());
        companyLayoutParams.rightMargin = SystemUtils.dpToPx(context, 10);
        workItem.addView(companyTextView, companyLayoutParams);

        // These are LinearLayout params because the row is added to workLayout, and addView
        // without explicit params uses the ones set here, including the 15dp gap below each row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.bottomMargin = SystemUtils.dpToPx(context, 15);
        workItem.setLayoutParams(params);

        return workItem;
    }



    /**
     * Receives the tapped name view, and only when the name text is non-empty.
     */
    public interface OnViewClickListener {
        void  onViewClick(View v);
    }
}
