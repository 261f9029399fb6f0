/*
 * Submits a cancellation with two notice flags through InterviewStatusSubmitter. onCreate reads
 * interview_detail, shows the candidate, the round and the time, and binds one switch row for each
 * channel. Each switch writes 1 or 0 into emailStatus or smsStatus. Confirm sends those flags with
 * the detail's recruit and round ids, and onStatusSubmitted shows a toast, sends the broadcast and
 * closes the screen.
 */
package com.obrodor.tob.modules.interview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obrodor.lib.util.DateUtils;
import com.obrodor.lib.util.ToastUtils;
import com.obrodor.lib.widget.SlipButton;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.InterviewDetailResult;
import com.obrodor.tob.interview.InterviewStatusSubmitter;
import com.obrodor.tob.modules.DefaultTitleFragment;
import com.obrodor.tob.modules.flow.FlowManagementFragment;
import com.obrodor.tob.res.R;

/**
 * Cancels one interview round, telling the candidate by email, by SMS, both or neither. Success
 * goes out in CANCEL_INTERVIEW_SUCCESS, which refreshes the interview lists.
 */
public class CancelInterviewActivity extends BaseActivity implements InterviewStatusSubmitter.InterviewStatusCallback {

    private InterviewDetailResult detail;
    private InterviewStatusSubmitter submitter;
    /**
     * 1 sends the notice to the candidate, 0 doesn't; both start off.
     */
    private int emailStatus = 0;
    private int smsStatus = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_interview);
        // The title is added only on a fresh start, because the fragment manager restores it after
        // recreation.
        if (savedInstanceState == null) {
            DefaultTitleFragment titleFragment = new DefaultTitleFragment();
            titleFragment.setTitle(getString(R.string.title_cancel_interview));
            getSupportFragmentManager().beginTransaction().add(R.id.title_layout, titleFragment).commit();
        }
        submitter = new InterviewStatusSubmitter(this, this);
        detail = (InterviewDetailResult) getIntent().getSerializableExtra("interview_detail");
        // Without a detail, the info line keeps its layout text and the confirm button submits
        // nothing.
        if (detail != null) {
            ((TextView) findViewById(R.id.tv_cancel_info)).setText(getString(R.string.cancel_interview_info,
                    detail.resume_info == null ? "" : detail.resume_info.name, detail.process_name,
                    DateUtils.formatDateTimeMillis(detail.interviewed * 1000L)));
        }
        // With no detail or no resume_info, the address is null and the row shows only the channel
        // name.
        bindNoticeRow(R.id.row_email_candidate, R.string.notice_by_email, detail == null || detail.resume_info == null ? null : detail.resume_info.email, true);
        bindNoticeRow(R.id.row_sms_candidate, R.string.notice_by_sms, detail == null || detail.resume_info == null ? null : detail.resume_info.phone, false);
        findViewById(R.id.btn_confirm_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detail != null) {
                    submitter.submitStatus(emailStatus, smsStatus, detail.recruit_id, detail.process_group_id);
                }
            }
        });
    }

    /**
     * The row names the notice and the address it goes to.
     */
    private void bindNoticeRow(int rowId, int name, String address, final boolean email) {
        // With an address the label is notice_to_format filled with the channel name and the
        // address; a null or empty address shows only the channel name.
        View row = findViewById(rowId);
        ((TextView) row.findViewById(R.id.tv_slip_button_name)).setText(address == null || address.isEmpty() ? getString(name)
                : getString(R.string.notice_to_format, getString(name), address));
        ((SlipButton) row.findViewById(R.id.slip_button)).setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean checked, View v) {
                if (email) {
                    emailStatus = checked ? 1 : 0;
                } else {
                    smsStatus = checked ? 1 : 0;
                }
            }
        });
    }

    @Override
    public void hideLoading() {
        // Closes the loading dialog when the submitter reports that its request is over.
        dismissDialogs();
    }

    @Override
    public void onStatusSubmitted() {
        dismissDialogs();
        ToastUtils.showShortToastRes(R.string.cancel_interview_success);
        sendBroadcast(new Intent(FlowManagementFragment.CANCEL_INTERVIEW_SUCCESS));
        finish();
    }
}
