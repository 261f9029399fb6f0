/*
 * Edits the offer status and an optional reason for one recruitment. The starting ids and the
 * candidate details come from the launching intent. The ids live in fields: the two pickers change
 * them and then call showStatus, which redraws the status name, the reason row's visibility and
 * the reason name from those ids through OfferStatusPresenter. Saving submits the current ids
 * through the presenter, and onSubmitSuccess reports back and closes the screen.
 */
package com.obrodor.tob.modules.offer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrodor.lib.dialog.DialogUtils;
import com.obrodor.lib.widget.pickerview.OptionsPicker;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.modules.DefaultTitleFragment;
import com.obrodor.tob.modules.flow.FlowManagementFragment;
import com.obrodor.tob.presenter.offer.OfferStatusPresenter;
import com.obrodor.tob.res.R;

import java.util.ArrayList;

/**
 * Saves the offer status of one recruitment, with the reason that a refused offer or no offer
 * needs. The saved status goes out in SAVE_OFFER_STATUS_SUCCESS, with recruit_id and
 * offer_status_id, for the screens that show it.
 */
public class OfferActivity extends BaseActivity implements OfferStatusPresenter.OfferView, View.OnClickListener {

    private OfferStatusPresenter presenter;
    private String recruitId;
    private String statusId;
    private String reasonId;

    private TextView statusView, reasonView;
    private View reasonRow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer);
        // On recreation the fragment manager restores the title fragment by itself, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            DefaultTitleFragment titleFragment = new DefaultTitleFragment();
            titleFragment.setTitle(getString(R.string.title_offer));
            getSupportFragmentManager().beginTransaction().add(R.id.title_layout, titleFragment).commit();
        }
        // Built before the extras are read, because the avatar icon below already needs it.
        presenter = new OfferStatusPresenter(this, this);
        Intent intent = getIntent();
        recruitId = intent.getStringExtra("recruit_id");
        statusId = intent.getStringExtra("offer_status_id");
        // Any of these extras may be missing, and then that field starts as null.
        reasonId = intent.getStringExtra("offer_status_reject_reason_id");
        ((TextView) findViewById(R.id.tv_candidate_name)).setText(intent.getStringExtra("candidate_name"));
        ((TextView) findViewById(R.id.tv_position_name)).setText(intent.getStringExtra("position_name"));
        ((ImageView) findViewById(R.id.iv_avatar)).setImageResource(presenter.getAvatarIconRes(intent.getStringExtra("gender")));

        statusView = (TextView) findViewById(R.id.tv_offer_status);
        reasonView = (TextView) findViewById(R.id.tv_offer_reason);
        reasonRow = findViewById(R.id.rl_offer_reason);
        findViewById(R.id.rl_offer_status).setOnClickListener(this);
        reasonRow.setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        showStatus();
    }

    /**
     * "0", the status not set, has no name, so the row shows its hint.
     */
    private void showStatus() {
        statusView.setText(presenter.getStatusName(statusId));
        // The reason row shows only for statuses where isValidStatus holds. The save button uses
        // the same test to choose the type it submits.
        reasonRow.setVisibility(presenter.isValidStatus(statusId) ? View.VISIBLE : View.GONE);
        reasonView.setText(presenter.getReasonNameById(statusId, reasonId));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_offer_status:
                pickStatus();
                break;
            case R.id.rl_offer_reason:
                pickReason();
                break;
            case R.id.btn_save:
                // Refused and no offer (type 0) need a reason; the other statuses don't.
                presenter.submitOffer(recruitId, statusId, reasonId, presenter.isValidStatus(statusId) ? 0 : 1);
                break;
        }
    }

    private void pickStatus() {
        final ArrayList<String> names = presenter.getOfferStatusNames();
        // With no status names there is nothing to choose from, so no picker opens.
        if (names.isEmpty()) {
            return;
        }
        // The picker starts on the option whose name matches the text shown now, so reopening it
        // lands on the current status.
        DialogUtils.createOptionsPicker(this, names, "", DialogUtils.findOptionIndex(statusView.getText().toString(), names),
                new OptionsPicker.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int option1, int option2, int option3) {
                        // option1 is an index into the names list, and the presenter maps it back
                        // to a status id.
                        String picked = presenter.getOfferStatusId(option1);
                        // A reason only belongs to the status it was picked for.
                        if (!picked.equals(statusId)) {
                            // Example: with status A and reason R, picking B clears the reason to
                            // an empty id, while picking A again keeps R.
                            reasonId = "";
                        }
                        statusId = picked;
                        showStatus();
                    }
                }, null).show();
    }

    private void pickReason() {
        // Reasons depend on the current status. A status with no reasons gives an empty list, and
        // the tap does nothing.
        final ArrayList<String> names = presenter.getReasonNames(statusId);
        if (names.isEmpty()) {
            return;
        }
        DialogUtils.createOptionsPicker(this, names, "", DialogUtils.findOptionIndex(reasonView.getText().toString(), names),
                new OptionsPicker.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int option1, int option2, int option3) {
                        // showStatus redraws the reason text from the new id.
                        reasonId = presenter.getReasonId(statusId, option1);
                        showStatus();
                    }
                }, null).show();
    }

    @Override
    public void onSubmitSuccess() {
        dismissDialogs();
        // Only the recruit id and the status id go into the broadcast, not the reason.
        Intent intent = new Intent(FlowManagementFragment.SAVE_OFFER_STATUS_SUCCESS);
        intent.putExtra("recruit_id", recruitId);
        intent.putExtra("offer_status_id", statusId);
        sendBroadcast(intent);
        finish();
    }
}
