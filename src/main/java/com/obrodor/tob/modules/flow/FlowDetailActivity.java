/*
 * Shows the names from the optional flow extra at once, then replaces them with the detail the
 * presenter loads for recruit_id. showFlowDetail stores that detail, and both the offer click and
 * the broadcast receiver act only once it is set. The receiver lives from onCreate to onDestroy
 * and keeps the offer status current whenever a save for this flow is broadcast. The list
 * callbacks of FlowCallback are left empty here.
 */
package com.obrodor.tob.modules.flow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrodor.lib.BaseBroadCastReceiver;
import com.obrodor.tob.activities.ActivityNavigator;
import com.obrodor.tob.activities.OfferStatusHelper;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.Flow;
import com.obrodor.tob.beans.FlowDetailResult;
import com.obrodor.tob.modules.DefaultTitleFragment;
import com.obrodor.tob.modules.flow.widget.FlowSateListView;
import com.obrodor.tob.res.R;

import java.util.List;

/**
 * One candidate's recruitment flow: the position, the offer status, which opens the offer screen,
 * and the dated timeline of interview rounds with each interviewer's feedback.
 */
public class FlowDetailActivity extends BaseActivity implements FlowListPresenter.FlowCallback, View.OnClickListener {

    /**
     * Key of this flow. It is sent to loadDetail, passed to the offer screen and matched against
     * incoming broadcasts.
     */
    private String recruitId;
    /**
     * Null until the first detail arrives. The receiver updates its offer_status, so a later click
     * passes the new status.
     */
    private FlowDetailResult detail;
    private FlowListPresenter presenter;

    private TextView candidateView, positionView, offerView;
    private ViewGroup statesLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_detail);
        // Runs only on a fresh start, because a recreated activity gets its title fragment back
        // from the fragment manager.
        if (savedInstanceState == null) {
            DefaultTitleFragment titleFragment = new DefaultTitleFragment();
            titleFragment.setTitle(getString(R.string.title_flow_detail));
            getSupportFragmentManager().beginTransaction().add(R.id.title_layout, titleFragment).commit();
        }
        candidateView = (TextView) findViewById(R.id.tv_candidate_name);
        positionView = (TextView) findViewById(R.id.tv_position_name);
        offerView = (TextView) findViewById(R.id.tv_offer_status);
        offerView.setOnClickListener(this);
        statesLayout = (ViewGroup) findViewById(R.id.fl_flow_states);

        recruitId = getIntent().getStringExtra("recruit_id");
        Flow flow = (Flow) getIntent().getSerializableExtra("flow");
        // Early names from the list entry, which showFlowDetail overwrites later.
        if (flow != null) {
            candidateView.setText(flow.resume_name);
            positionView.setText(flow.position_name);
        }
        // Paired with unregisterReceiver in onDestroy, which throws if the receiver was never
        // registered.
        registerOfferReceiver();
        presenter = new FlowListPresenter(this, this);
        presenter.loadDetail(recruitId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(offerReceiver);
    }

    @Override
    public void showFlowDetail(FlowDetailResult result) {
        dismissDialogs();
        detail = result;
        candidateView.setText(result.resume_name);
        if (result.jd_info != null) {
            // Example: architecture "Tech" and name "Android" give "Tech · Android", while an
            // empty or null architecture gives just the name.
            positionView.setText(TextUtils.isEmpty(result.jd_info.architecture_name) ? result.jd_info.name
                    : result.jd_info.architecture_name + " · " + result.jd_info.name);
        }
        showOfferStatus(result.offer_status);
        // Cleared first so a repeated load replaces the timeline instead of adding a second one.
        statesLayout.removeAllViews();
        if (result.interview_info != null) {
            statesLayout.addView(new FlowSateListView(this, result.interview_info));
        }
    }

    private void showOfferStatus(String status) {
        // A null status is passed to the helper as "0".
        OfferStatusHelper.setOfferStatusText(offerView, status == null ? "0" : status);
    }

    @Override
    public void onClick(View v) {
        if (detail != null) {
            // Without jd_info, the position name is sent as an empty string.
            ActivityNavigator.openOffer(this, recruitId, detail.offer_status, detail.reason, detail.resume_name,
                    detail.jd_info == null ? "" : detail.jd_info.name, detail.resume_gender);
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

    @Override
    public void showFlows(List<Flow> flows) {
    }

    @Override
    public void showEmptyFlows() {
    }

    /**
     * A status saved on the offer screen for this flow is shown in place.
     */
    private BroadcastReceiver offerReceiver = new BaseBroadCastReceiver() {
        @Override
        protected void onReceiveAction(Context context, String action, Intent intent) {
            // Acts only once detail exists and only for this recruit_id. TextUtils.equals counts
            // two nulls as equal.
            if (detail != null && TextUtils.equals(recruitId, intent.getStringExtra("recruit_id"))) {
                detail.offer_status = intent.getStringExtra("offer_status_id");
                showOfferStatus(detail.offer_status);
            }
        }
    };

    private void registerOfferReceiver() {
        IntentFilter filter = new IntentFilter();
        // Only offer-save broadcasts reach this receiver.
        filter.addAction(FlowManagementFragment.SAVE_OFFER_STATUS_SUCCESS);
        registerReceiver(offerReceiver, filter);
    }
}
