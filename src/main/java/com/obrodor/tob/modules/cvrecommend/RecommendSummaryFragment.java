/*
 * Fragment that hands its layout to RecommendListController and forwards position choices from the
 * hosting activity to it through showPosition and showPositions. A close button finishes the
 * activity. A receiver registered in onCreate and removed in onDestroy reacts to two broadcast
 * actions by calling the controller with the résumé id they carry.
 */
package com.obrodor.tob.modules.cvrecommend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrodor.lib.BaseBroadCastReceiver;
import com.obrodor.tob.base.BaseFragment;
import com.obrodor.tob.beans.MatchPositionItem;
import com.obrodor.tob.modules.cvrecommend.adapter.RecommendListController;
import com.obrodor.tob.res.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class RecommendSummaryFragment extends BaseFragment {

    /**
     * Created in initView during onCreateView. Until then it is null, so showPosition and
     * showPositions require the view to exist, and the receiver checks for null.
     */
    private RecommendListController presenter;

    public static RecommendSummaryFragment newInstance(Bundle extras) {
        RecommendSummaryFragment sf = new RecommendSummaryFragment();
        // The extras become the fragment arguments as given, and may be null.
        sf.setArguments(extras);
        return sf;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The registration is paired with the unregistration in onDestroy, both on the hosting
        // activity.
        registerReceivers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceivers();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_recommend_summary, container, false);
        initView(contentView);
        return contentView;
    }

    private void initView(View contentView) {
        // The controller takes the whole content view and finds its own child views in it.
        presenter = new RecommendListController(contentView, getBaseActivity());
        contentView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                getActivity().finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Called from the activity's slide menu after a position is picked.
     */
    public void showPosition(MatchPositionItem positionItem) {
        presenter.onPositionSelected(positionItem);
    }

    /**
     * Called with the already filtered list of positions that have matches.
     */
    public void showPositions(List<MatchPositionItem> positions) {
        presenter.setPositions(positions);
    }

    private void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.obrodor.tob.YUE_TA_SUC");
        intentFilter.addAction("com.obrodor.tob.NEI_TUI_SUC");
        getActivity().registerReceiver(receiver, intentFilter);
    }

    private void unregisterReceivers() {
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * YUE_TA_SUC calls showLoading and NEI_TUI_SUC calls hideLoading, each with the "resume_id"
     * extra. The null check covers broadcasts that arrive before onCreateView.
     */
    private BroadcastReceiver receiver = new BaseBroadCastReceiver() {
        @Override
        protected void onReceiveAction(Context context, String action, Intent intent) {
            if (action.equals("com.obrodor.tob.YUE_TA_SUC")) {
                if (presenter != null) {
                    String resumeId = intent.getStringExtra("resume_id");
                    presenter.showLoading(resumeId);
                }
            } else if (action.equals("com.obrodor.tob.NEI_TUI_SUC")) {
                if (presenter != null) {
                    String resumeId = intent.getStringExtra("resume_id");
                    presenter.hideLoading(resumeId);
                }
            }
        }
    };
}
