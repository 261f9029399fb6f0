/*
 * Loads one feedback by the feedback_id extra and fills the screen from it. The feedback_type
 * extra picks the title and decides which presenter call is made. The result arrives in
 * onFeedbackLoaded, which caches it in feedback, and every button waits for that cache. Arranging
 * an interview takes a second request: onContactInfoLoaded gets the contact and opens the arrange
 * screen with the cached feedback and the type mapped by getFeedbackTypeInfo.
 */
package com.obrodor.tob.modules.feedback;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrodor.lib.util.DateUtils;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.tob.activities.ActivityNavigator;
import com.obrodor.tob.activities.AppConstants;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.ContactInfoResult;
import com.obrodor.tob.beans.Feedback;
import com.obrodor.tob.contact.ContactPresenter;
import com.obrodor.tob.modules.feedback.remark.InterviewerRemarkView;
import com.obrodor.tob.res.R;

/**
 * One colleague's feedback on a candidate: the interview feedback (feedback_type INTERVIEW) or the
 * answer to a review request (REVIEW), with its remarks. The colleague can be called or mailed,
 * the candidate mailed, and an interview arranged from here, except when the recruitment flow
 * opened it (feedback_entrance FLOW), where the flow arranges its own interviews.
 */
public class FeedbackDetailActivity extends BaseActivity implements ContactPresenter.ContactView, View.OnClickListener {

    private ContactPresenter presenter;
    /**
     * Read once from the extras, and mapped again by getFeedbackTypeInfo when the arrange screen
     * opens.
     */
    private AppConstants.InterviewStage feedbackType;
    /**
     * Null until onFeedbackLoaded runs, and null again after a null result.
     */
    private Feedback feedback;
    private boolean fromFlow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_detail);
        feedbackType = (AppConstants.InterviewStage) getIntent().getSerializableExtra("feedback_type");
        // Enum constants compare by identity, and a missing extra gives null, so fromFlow is
        // false.
        fromFlow = getIntent().getSerializableExtra("feedback_entrance") == AppConstants.OperationScope.FLOW;
        setupTitleBar(getText(feedbackType == AppConstants.InterviewStage.REVIEW
                ? R.string.review_feedback_detail : R.string.interview_feedback_detail));
        findViewById(R.id.tv_employee_phone).setOnClickListener(this);
        findViewById(R.id.tv_employee_email).setOnClickListener(this);
        findViewById(R.id.tv_resume_email).setOnClickListener(this);
        findViewById(R.id.btn_arrange_interview).setOnClickListener(this);
        // Hidden from the start so it cannot be pressed before a feedback is shown.
        findViewById(R.id.btn_arrange_interview).setVisibility(View.GONE);
        presenter = new ContactPresenter(this, this);
        String feedbackId = getIntent().getStringExtra("feedback_id");
        // Any type other than REVIEW, null included, takes loadFeedbackDetail.
        if (feedbackType == AppConstants.InterviewStage.REVIEW) {
            presenter.loadFeedback(feedbackId);
        } else {
            presenter.loadFeedbackDetail(feedbackId);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that come before a result, or after a null one, are dropped.
        if (feedback == null) {
            return;
        } else if (v.getId() == R.id.tv_employee_phone) {
            presenter.showPhoneOptions(feedback.employee_phone, feedback.employee_name);
        } else if (v.getId() == R.id.tv_employee_email) {
            presenter.showEmailOptions(feedback.employee_email);
        } else if (v.getId() == R.id.tv_resume_email) {
            presenter.showEmailOptions(feedback.resume_email);
        } else if (v.getId() == R.id.btn_arrange_interview) {
            // The form needs the company's contact for the position, fetched first.
            presenter.loadContactInfo(feedback.position_id);
        }
    }

    @Override
    public void onFeedbackLoaded(Feedback results) {
        // Runs first so the loading dialog closes even for a null result.
        dismissDialogs();
        feedback = results;
        if (results == null) {
            return;
        }
        ((TextView) findViewById(R.id.tv_resume_name)).setText(results.resume_name);
        ((ImageView) findViewById(R.id.iv_gender)).setImageResource(presenter.getGenderIconRes(results.resume_gender));
        ((TextView) findViewById(R.id.tv_position_name)).setText(results.position_name);
        setTextOrHide(R.id.tv_resume_email, results.resume_email);
        ((TextView) findViewById(R.id.tv_employee_name)).setText(results.employee_name);
        setTextOrHide(R.id.tv_employee_phone, results.employee_phone);
        setTextOrHide(R.id.tv_employee_email, results.employee_email);
        setTextOrHide(R.id.tv_process_name, results.process_name);
        setTextOrHide(R.id.tv_feedback_status, results.status == null ? null : results.status.value);
        // feedback_time holds seconds as a string, so "90" becomes 90000 ms before formatting.
        // Long.valueOf throws NumberFormatException on text that is not a number.
        setTextOrHide(R.id.tv_feedback_time, SystemUtils.isEmptyOrNull(results.feedback_time) ? null
                : DateUtils.formatMonthDayTime(Long.valueOf(results.feedback_time) * 1000L));
        setTextOrHide(R.id.tv_remark, results.remark);
        ViewGroup remarks = (ViewGroup) findViewById(R.id.ll_remarks);
        // Cleared first so a second result replaces the remarks instead of adding to them.
        remarks.removeAllViews();
        if (results.json_remark != null) {
            for (int i = 0; i < results.json_remark.size(); i++) {
                // Each remark view gets its position in the list, starting at 0.
                remarks.addView(new InterviewerRemarkView(this, remarks, results.json_remark.get(i), i).createView());
            }
        }
        // This is reached only with a result, so the button appears only once data is shown, and
        // never for flow entries.
        findViewById(R.id.btn_arrange_interview).setVisibility(fromFlow ? View.GONE : View.VISIBLE);
    }

    /**
     * Null and empty text both hide the view, and any other text shows it again, so a view hidden
     * by an earlier result can reappear.
     */
    private void setTextOrHide(int id, String text) {
        TextView view = (TextView) findViewById(id);
        view.setText(text);
        view.setVisibility(SystemUtils.isEmptyOrNull(text) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onContactInfoLoaded(ContactInfoResult results) {
        dismissDialogs();
        // The request is started only by the arrange button, which onClick ignores while feedback
        // is null.
        ActivityNavigator.openArrangeInterview(this, results, feedback.resume_id, feedback.resume_email,
                feedback.position_name, feedback.position_id, null, presenter.getFeedbackTypeInfo(feedbackType));
    }

    @Override
    public void onRequestError() {
        // Only the dialog is closed; the views keep what they showed.
        dismissDialogs();
    }
}
