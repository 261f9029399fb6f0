/*
 * Full-screen list of recommended résumés for one matched position, read from the fragment
 * arguments. The title shows the position name and a count capped at "99+". CvRecommendPresenter
 * loads pages through the list's scroll events and feeds results back through showCvs and
 * showNoMore. Row taps and the adapter's item callbacks open the résumé detail or the invite
 * screen with the position's id and name. A receiver registered in onCreate and removed in
 * onDestroy marks rows as invited or referred when matching broadcasts arrive.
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obrodor.lib.BaseBroadCastReceiver;
import com.obrodor.tob.activities.ActivityNavigator;
import com.obrodor.tob.base.BaseFragment;
import com.obrodor.tob.beans.CvWrapper;
import com.obrodor.tob.beans.MatchPositionItem;
import com.obrodor.tob.home.feed.CvRecommendPresenter;
import com.obrodor.tob.home.widget.RecommendListAdapter;
import com.obrodor.tob.res.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class HomeRecommendMoreFragment extends BaseFragment implements CvRecommendPresenter.CvRecommendView,
        RecommendListAdapter.RecommendItemListener {

    private ListView listView;
    private CvRecommendPresenter pageLoader;
    private View loadingContent;
    private RecommendListAdapter cvAdapter;
    private TextView successTip;
    private View loadingView;

    /**
     * Read in onCreate under the key "recommend_match_position"; the title, the list clicks and
     * the searches all rely on it being non-null.
     */
    private MatchPositionItem matchPosition;

    public static HomeRecommendMoreFragment newInstance() {
        return new HomeRecommendMoreFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        matchPosition = (MatchPositionItem) getArguments().getSerializable("recommend_match_position");
        pageLoader = new CvRecommendPresenter(getBaseActivity(), this);
        cvAdapter = new RecommendListAdapter(getActivity());
        cvAdapter.setItemListener(this);
        // The receiver is registered in onCreate and unregistered in onDestroy, both on the
        // hosting activity, so each registration is removed exactly once.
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
        View contentView = inflater.inflate(R.layout.fragment_home_recommend_more, container, false);
        contentView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                getActivity().finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        TextView titleView = (TextView) contentView.findViewById(R.id.title_text);
        // Counts above 99 are capped for the title: 150 shows "99+", while 42 shows "42".
        String nums = matchPosition.nums > 99 ? "99+" : String.valueOf(matchPosition.nums);
        titleView.setText(getString(R.string.home_recommend_more_title, matchPosition.name, nums));

        listView = (ListView) contentView.findViewById(R.id.cv_list);
        // The footer holds the loading indicator. It is added as not selectable, so tapping it
        // does nothing and it never counts as a data row.
        View footView = inflater.inflate(R.layout.view_foot_loading, listView, false);
        loadingContent = footView.findViewById(R.id.loading_content);
        listView.addFooterView(footView, null, false);
        listView.setAdapter(cvAdapter);
        // The presenter acts as the scroll listener, which is how it decides when to fetch the
        // next page.
        listView.setOnScrollListener(pageLoader);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long itemId) {
                NBSEventTraceEngine.onItemClickEnter(itemView, position, this);
                // The item is read through the view's own adapter because, once a footer is added,
                // ListView wraps cvAdapter. A tap on the footer position yields null, which the
                // check below ignores.
                CvWrapper wrapper = (CvWrapper) adapterView.getAdapter().getItem(position);
                if (null != wrapper) {
                    ActivityNavigator.openCvDetailNormal(getActivity(), wrapper.resumeId,
                            matchPosition.id, matchPosition.name);
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        successTip = (TextView) contentView.findViewById(R.id.success_tip);
        loadingView = contentView.findViewById(R.id.loading_view);
        // The first search is started only after all views are looked up, since its results touch
        // loadingView and loadingContent.
        pageLoader.search(matchPosition.id);
        return contentView;
    }

    @Override
    public void showCvs(List<CvWrapper> cvs) {
        // The full-screen loading view is hidden once, when the first batch arrives; later pages
        // only replace the adapter data.
        cvAdapter.setData(cvs);
        if (loadingView.getVisibility() != View.GONE) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNoMore() {
        // Hides only the footer indicator; the rows already shown stay in place.
        loadingContent.setVisibility(View.GONE);
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestFinish() {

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
     * Both actions carry the résumé id under "resume_id". YUE_TA_SUC marks that row as invited and
     * NEI_TUI_SUC marks it as referred. The null check covers broadcasts that arrive before the
     * adapter exists.
     */
    private BroadcastReceiver receiver = new BaseBroadCastReceiver() {
        @Override
        protected void onReceiveAction(Context context, String action, Intent intent) {
            if (action.equals("com.obrodor.tob.YUE_TA_SUC")) {
                if (cvAdapter != null) {
                    String resumeId = intent.getStringExtra("resume_id");
                    cvAdapter.markInvited(resumeId);
                }
            } else if (action.equals("com.obrodor.tob.NEI_TUI_SUC")) {
                if (cvAdapter != null) {
                    String resumeId = intent.getStringExtra("resume_id");
                    cvAdapter.markInterpolated(resumeId);
                }
            }
        }
    };

    @Override
    public void onItemAdded(int position, CvWrapper wrapper) {
        ActivityNavigator.openBootyCallsWithFilters(getActivity(), wrapper.resumeId,
                "", matchPosition.id, matchPosition.name, 1);
    }

    @Override
    public void onItemRemoved(int position, CvWrapper wrapper) {
        ActivityNavigator.openCvDetailNormal(getBaseActivity(), wrapper.resumeId,
                matchPosition.id, matchPosition.name);
    }
}
