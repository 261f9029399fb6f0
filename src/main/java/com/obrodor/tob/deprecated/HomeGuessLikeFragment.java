/*
 * Shows recommended CVs in two labelled groups and lets the user open a CV or send an invitation.
 * The presenter is created in onCreate and asked to load once the view exists. It calls back
 * showGuessLike, which flattens both groups into adapter rows. A broadcast receiver is registered
 * on the host activity from onCreate to onDestroy, and it marks a CV as invited when the matching
 * action arrives.
 */
package com.obrodor.tob.deprecated;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obrodor.lib.AppContext;
import com.obrodor.lib.BaseBroadCastReceiver;
import com.obrodor.lib.collection.CollectionUtils;
import com.obrodor.tob.activities.ActivityNavigator;
import com.obrodor.tob.base.BaseTabFragment;
import com.obrodor.tob.beans.CvWrapper;
import com.obrodor.tob.beans.RecommendationItem;
import com.obrodor.tob.home.feed.GuessLikePresenter;
import com.obrodor.tob.res.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class HomeGuessLikeFragment extends BaseTabFragment implements AdapterView.OnItemClickListener,
        RecommendCvAdapter.OnYueClickListener, GuessLikePresenter.GuessLikeView {
    /**
     * Created in onCreate, so it already exists when onViewCreated starts the load.
     */
    private GuessLikePresenter presenter;

    private ListView listView;

    private RecommendCvAdapter adapter;


    @Override
    public void refreshTab() {
        // do nothing here
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new GuessLikePresenter(getBaseActivity(), this);
        // Registered on the activity here and removed in onDestroy, and the two must stay paired.
        // Unregistering a receiver that was never registered throws, and skipping the unregister
        // leaves the activity holding this receiver.
        registerYueTaReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterYueTaReceiver();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_guess_like, container, false);
        initViews(root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.loadGuessLike();
    }

    private void initViews(View root) {
        listView = (ListView) root.findViewById(R.id.recommend_list);
        View emptyView = root.findViewById(R.id.home_guess_like_empty_view);
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(this);

        adapter = new RecommendCvAdapter(getActivity(), this);
        listView.setAdapter(adapter);
    }

    @Override
    public void showGuessLike(List<RecommendationItem> searchHistory, List<RecommendationItem> byIndustry) {
        // Each non-empty group becomes a label row followed by one row per item. For example, two
        // history items and an empty industry list give three rows: a label, then two CVs. A null
        // or empty group adds nothing, so when both are empty the list view shows its empty view.
        List<CvWrapper> cvs = CollectionUtils.newArrayList();
        if (searchHistory != null && searchHistory.size() > 0) {
            cvs.add(CvWrapper.newLabel(AppContext.get().getString(R.string.recommend_by_search_history)));
            for (RecommendationItem item : searchHistory)
                cvs.add(CvWrapper.fromRecommendationItem(item));
        }
        if (byIndustry != null && byIndustry.size() > 0) {
            cvs.add(CvWrapper.newLabel(AppContext.get().getString(R.string.recommend_by_industry)));
            for (RecommendationItem item : byIndustry)
                cvs.add(CvWrapper.fromRecommendationItem(item));
        }
        adapter.setData(cvs);
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestFinish() {

    }

    @Override
    public void onYueClick(View v, CvWrapper item) {
        ActivityNavigator.openBootyCalls(getActivity(), item.resumeId, null, 1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        CvWrapper item = (CvWrapper) parent.getAdapter().getItem(position);
        // Label rows are headers with no CV behind them, so clicks on them are ignored.
        if (item != null && !item.isLabel)
            ActivityNavigator.openCvDetailById(getActivity(), item.resumeId);
        NBSEventTraceEngine.onItemClickExit();
    }

    /**
     * Initialized as a field during construction, so it already exists when onCreate registers it.
     */
    private BroadcastReceiver yueTaReceiver = new BaseBroadCastReceiver() {
        @Override
        protected void onReceiveAction(Context context, String action, Intent intent) {
            // The adapter check covers a broadcast that arrives after onCreate registered the
            // receiver but before initViews created the adapter.
            if ("com.obrodor.tob.YUE_TA_SUC".equals(action)) {
                String resumeId = intent.getStringExtra("resume_id");
                if (adapter != null)
                    adapter.markInvited(resumeId);
            }
        }
    };

    private void registerYueTaReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obrodor.tob.YUE_TA_SUC");
        getActivity().registerReceiver(yueTaReceiver, filter);
    }

    private void unregisterYueTaReceiver() {
        getActivity().unregisterReceiver(yueTaReceiver);
    }
}
