/*
 * Loads one round by the round_id and recruit_id extras, after showing any Interview the list
 * passed along. showInterviewDetail stores the answer in detail, and every action (modify, cancel,
 * opening the résumé) waits for it. Modifying takes two steps: ContactInfoLoader fetches the
 * contact, then the arrange screen opens in modify mode with detail. A receiver registered in
 * onCreate and removed in onDestroy reloads the round after modify or cancel broadcasts, and that
 * answer again goes through showInterviewDetail.
 */
package com.obrodor.tob.modules.flow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obrodor.lib.BaseBroadCastReceiver;
import com.obrodor.lib.util.DateUtils;
import com.obrodor.tob.activities.ActivityNavigator;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.ContactInfoResult;
import com.obrodor.tob.beans.EmployeeInfo;
import com.obrodor.tob.beans.Interview;
import com.obrodor.tob.beans.InterviewDetailResult;
import com.obrodor.tob.modules.ContactInfoLoader;
import com.obrodor.tob.modules.DefaultTitleFragment;
import com.obrodor.tob.modules.flow.widget.InterviewCandidateView;
import com.obrodor.tob.modules.flow.widget.InterviewInterviewerView;
import com.obrodor.tob.res.R;

import java.util.List;

/**
 * One interview round: time, place, position, the candidate and the interviewers, whose phone can
 * be edited in place. From here the round is changed or cancelled. The interview extra, when the
 * list hands it on, shows at once; the detail from the server then replaces it.
 */
public class InterviewDetailActivity extends BaseActivity implements InterviewListPresenter.InterviewCallback,
        View.OnClickListener, InterviewCandidateView.OnViewClickListener {

    /**
     * Together with recruitId, this is the key sent to every loadDetail call, including reloads
     * from the receiver.
     */
    private String roundId;
    private String recruitId;
    /**
     * Null until showInterviewDetail runs, and the click handlers check it before any use.
     */
    private InterviewDetailResult detail;
    private InterviewListPresenter presenter;

    private TextView positionView, processView, timeView, addressView;
    private InterviewCandidateView candidateView;
    private InterviewInterviewerView interviewerView;
    private View actionsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interview_detail);
        // Runs only on a fresh start, since after recreation the fragment manager restores the
        // title fragment.
        if (savedInstanceState == null) {
            DefaultTitleFragment titleFragment = new DefaultTitleFragment();
            titleFragment.setTitle(getString(R.string.title_interview_detail));
            getSupportFragmentManager().beginTransaction().add(R.id.title_layout, titleFragment).commit();
        }
        positionView = (TextView) findViewById(R.id.tv_position_name);
        processView = (TextView) findViewById(R.id.tv_process_name);
        timeView = (TextView) findViewById(R.id.tv_interview_time);
        addressView = (TextView) findViewById(R.id.tv_interview_address);
        candidateView = (InterviewCandidateView) findViewById(R.id.candidate_view);
        // A tap on the candidate comes back through onViewClick.
        candidateView.setOnViewClickListener(this);
        interviewerView = (InterviewInterviewerView) findViewById(R.id.interviewer_view);
        actionsView = findViewById(R.id.ll_actions);
        // The actions need the server's detail, so they show once it has come.
        actionsView.setVisibility(View.GONE);
        findViewById(R.id.btn_modify_interview).setOnClickListener(this);
        findViewById(R.id.btn_cancel_interview).setOnClickListener(this);

        roundId = getIntent().getStringExtra("round_id");
        recruitId = getIntent().getStringExtra("recruit_id");
        Interview interview = (Interview) getIntent().getSerializableExtra("interview");
        // Early fill from the list entry. The address and candidate are filled only from the
        // detail.
        if (interview != null) {
            bindRound(interview.position_name, interview.process_name, interview.interviewed, interview.employee_info);
        }
        registerInterviewReceiver();
        presenter = new InterviewListPresenter(this, this);
        // The receiver repeats this same call after a change or a cancel.
        presenter.loadDetail(roundId, recruitId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with registerInterviewReceiver in onCreate, because unregisterReceiver throws if
        // the receiver was never registered.
        unregisterReceiver(interviewReceiver);
    }

    /**
     * Shared by the early fill and the detail. interviewed is in seconds, so 60 becomes 60000 ms
     * before formatting.
     */
    private void bindRound(String positionName, String processName, long interviewed, List<EmployeeInfo> interviewers) {
        positionView.setText(positionName);
        processView.setText(processName);
        timeView.setText(getString(R.string.interview_time_format, DateUtils.formatDateTimeMillis(interviewed * 1000L)));
        interviewerView.setInterviewers(interviewers);
    }

    @Override
    public void showInterviewDetail(InterviewDetailResult result) {
        dismissDialogs();
        detail = result;
        // Overwrites whatever the early fill showed.
        bindRound(result.position_name, result.process_name, result.interviewed, result.employee_info);
        // A null address is passed as "" so the format does not print the word null.
        addressView.setText(getString(R.string.interview_address_format, result.address == null ? "" : result.address));
        // Without resume_info, the candidate view keeps its earlier content.
        if (result.resume_info != null) {
            candidateView.bindResume(result.resume_info);
        }
        // An is_cancel of 1 replaces the process text with the cancel text and hides the actions.
        // Any other value shows them.
        if (result.is_cancel == 1) {
            processView.setText(getString(R.string.flow_cancel));
            actionsView.setVisibility(View.GONE);
        } else {
            actionsView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons do nothing until detail exists.
        if (detail != null) {
            switch (v.getId()) {
                case R.id.btn_modify_interview:
                    modifyInterview();
                    break;
                case R.id.btn_cancel_interview:
                    // The cancel screen is given the whole detail.
                    ActivityNavigator.openCancelInterview(this, detail);
                    break;
            }
        }
    }

    /**
     * The arrange screen is prefilled with the company's contact for the position, so that is
     * loaded first.
     */
    private void modifyInterview() {
        // position_id is read here, and onClick has already checked detail before calling this
        // method.
        ContactInfoLoader.loadContactInfo(this, new ContactInfoLoader.ContactInfoCallback() {
            @Override
            public void onRequestStart() {
                showLoadingDialog();
            }

            @Override
            public void onRequestFailed() {
                dismissDialogs();
            }

            @Override
            public void onContactLoaded(ContactInfoResult result) {
                dismissDialogs();
                // Reads detail when the contact arrives, so a reload in between hands over the
                // newer detail.
                ActivityNavigator.openArrangeInterviewModify(InterviewDetailActivity.this, result, detail);
            }
        }, detail.position_id);
    }

    @Override
    public void onViewClick(View v) {
        // Opening the résumé needs the position from the detail, so it also waits for it.
        if (detail != null) {
            ActivityNavigator.openCvDetailInterview(this, detail.resume_id, detail.position_id, detail.position_name);
        }
    }

    /**
     * Called before the request is sent.
     */
    @Override
    public void onRequestFinish() {
        showLoadingDialog();
    }

    /**
     * Called when the request failed.
     */
    @Override
    public void onRequestStart() {
        dismissDialogs();
    }

    /**
     * Unused here, because only loadDetail is requested from the presenter.
     */
    @Override
    public void showInterviews(List<Interview> interviews) {
    }

    @Override
    public void showEmptyInterviews() {
    }

    /**
     * A change or a cancel made from this screen is shown by loading the round again.
     */
    private BroadcastReceiver interviewReceiver = new BaseBroadCastReceiver() {
        @Override
        protected void onReceiveAction(Context context, String action, Intent intent) {
            // Reloads on every broadcast of either action, using this screen's own ids.
            presenter.loadDetail(roundId, recruitId);
        }
    };

    private void registerInterviewReceiver() {
        IntentFilter filter = new IntentFilter();
        // Modify and cancel successes trigger the same reload.
        filter.addAction(FlowManagementFragment.MODIFY_INTERVIEW_SUCCESS);
        filter.addAction(FlowManagementFragment.CANCEL_INTERVIEW_SUCCESS);
        registerReceiver(interviewReceiver, filter);
    }
}
