/*
 * Invitation form whose fields are driven by the selected position. Each selection, whether from
 * the intent, the cached last position or the picker, runs through selectPosition. That method
 * requests the position's details, and onPositionInfoLoaded overwrites the salary, contact and
 * message fields with them. Sending passes the fields to BootyCallPresenter. Only a successful
 * send stores the position as the last one used, broadcasts the result and closes the screen.
 */
package com.obrodor.tob.modules.bootycalls;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obrodor.lib.dialog.ChoiceDialog;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.lib.util.ToastUtils;
import com.obrodor.tob.activities.AppConstants;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.BootyCallsBean;
import com.obrodor.tob.beans.Position;
import com.obrodor.tob.beans.PositionInfoResults;
import com.obrodor.tob.modules.PrefsCache;
import com.obrodor.tob.presenter.position.PositionListLoader;
import com.obrodor.tob.presenter.yueta.BootyCallPresenter;
import com.obrodor.tob.res.R;

import java.util.List;

/**
 * 约TA: invites the candidate of resume_id to talk about a position, with a salary range, a way to
 * reach the recruiter and a message. The position comes from the caller, or else the last one
 * used, and can be picked from the company's positions. A sent invitation is broadcast as
 * YUE_TA_SUC with resume_id and reward_desc.
 */
public class BootyCallsActivity extends BaseActivity implements BootyCallPresenter.BootyCallView, View.OnClickListener {

    private BootyCallPresenter presenter;
    private TextView positionView, salaryView;
    private EditText contactView, introView;
    /**
     * resumeId and requestId are fixed by the intent, while positionId and positionName change
     * with every selection.
     */
    private String resumeId, requestId, positionId, positionName;
    /**
     * Read from booty_calls_is_list with a default of 0, and passed unchanged with the send.
     */
    private int isList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booty_calls);
        setupTitleBar(getText(R.string.booty_calls_title));
        showTitleAction(R.string.send, this);
        positionView = (TextView) findViewById(R.id.tv_position);
        salaryView = (TextView) findViewById(R.id.tv_salary);
        contactView = (EditText) findViewById(R.id.et_contact);
        introView = (EditText) findViewById(R.id.et_intro);
        positionView.setOnClickListener(this);
        salaryView.setOnClickListener(this);

        Intent intent = getIntent();
        resumeId = intent.getStringExtra("resume_id");
        requestId = intent.getStringExtra("request_id");
        isList = intent.getIntExtra("booty_calls_is_list", 0);
        positionId = intent.getStringExtra("position_id");
        positionName = intent.getStringExtra("position_name");
        // Only an empty or missing position_id falls back to the cached pair. When the cache is
        // empty too, the id and name stay empty.
        if (SystemUtils.isEmptyOrNull(positionId)) {
            positionId = PrefsCache.getString(PrefsCache.LAST_YUE_TA_POSITION_ID);
            positionName = PrefsCache.getString(PrefsCache.LAST_YUE_TA_POSITION_NAME);
        }
        presenter = new BootyCallPresenter(this, this);
        selectPosition(positionId, positionName);
    }

    /**
     * Shows the position and fills the salary, contact and message from its details.
     */
    private void selectPosition(String id, String name) {
        // Kept in fields because the send and the cache write after success both read them later.
        positionId = id;
        positionName = name;
        positionView.setText(name);
        // Its answer replaces whatever the user typed in the salary, contact and message fields.
        presenter.loadPositionInfo(id);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_action) {
            // The salary is sent as the text shown, in the form the picker or formatSalaryRange
            // wrote it.
            presenter.sendBootyCallWithSalary(isList, requestId, positionId, positionName, salaryView.getText().toString(),
                    contactView.getText().toString().trim(), introView.getText().toString().trim(), resumeId, 0);
        } else if (id == R.id.tv_salary) {
            // The picker is given the view so that it can write the chosen range into it.
            presenter.showSalaryPicker(salaryView);
        } else if (id == R.id.tv_position) {
            pickPosition();
        }
    }

    /**
     * Lists the first page of the company's positions to pick one.
     */
    private void pickPosition() {
        // Only page 1 is requested, so positions beyond the first page cannot be picked here, and
        // the total is not used.
        new PositionListLoader(this, new PositionListLoader.PositionListListener() {
            @Override
            public void onPositionsLoaded(final List<Position> positions, int total) {
                dismissDialogs();
                if (positions == null || positions.isEmpty()) {
                    return;
                }
                // The names array has the same order as positions, so the dialog's index picks the
                // matching Position.
                String[] names = new String[positions.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = positions.get(i).name;
                }
                new ChoiceDialog.Builder(BootyCallsActivity.this).setTitleId(R.string.position)
                        .setItems(names, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Position position = positions.get(which);
                                // The numeric id is turned into a string, the form the intent and
                                // cache use.
                                selectPosition(String.valueOf(position.id), position.name);
                            }
                        }).createAndShow();
            }

            @Override
            public void onPositionsRefreshed(List<Position> positions, int total) {
            }

            @Override
            public void onStale() {
            }

            @Override
            public void onRefresh() {
                // The loading dialog opened for the request is closed again in onPositionsLoaded
                // or onCancel.
                showLoadingDialog();
            }

            @Override
            public void onCancel() {
                dismissDialogs();
            }
        }).requestPositions(1);
    }

    @Override
    public void onPositionInfoLoaded(PositionInfoResults result) {
        dismissDialogs();
        // With no details, the fields keep their current text.
        if (result == null) {
            return;
        }
        salaryView.setText(presenter.formatSalaryRange(result.salary_begin, result.salary_end));
        contactView.setText(result.address);
        introView.setText(result.email_content);
    }

    @Override
    public void onBootyCallSent(BootyCallsBean bootyCallsBean) {
        dismissDialogs();
        // Written only after a successful send, so a failed send leaves the earlier default in
        // place.
        PrefsCache.saveString(PrefsCache.LAST_YUE_TA_POSITION_ID, positionId);
        PrefsCache.saveString(PrefsCache.LAST_YUE_TA_POSITION_NAME, positionName);
        Intent intent = new Intent(AppConstants.ACTION_YUE_TA_SUC);
        intent.putExtra("resume_id", resumeId);
        // reward_desc is added only when results exist, so receivers must handle a missing extra.
        if (bootyCallsBean.results != null) {
            intent.putExtra(AppConstants.REWARD_DESC_KEY, bootyCallsBean.results.reward_desc);
        }
        sendBroadcast(intent);
        ToastUtils.showShortToastRes(R.string.send_suc);
        finish();
    }
}
