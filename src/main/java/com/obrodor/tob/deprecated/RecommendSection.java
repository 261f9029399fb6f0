/*
 * Drives a home-screen section listing recommended CVs: it binds a ListView to a
 * RecommendCvAdapter and asks a GuessLikePresenter for data, which comes back through
 * showGuessLike because this class is the presenter's view. Loading starts only when the section
 * becomes visible while the adapter is empty. Row taps open CV details, each row's button opens a
 * screen via openBootyCalls with the resume id, and the header button opens the CV recommendation
 * screen.
 */
package com.obrodor.tob.deprecated;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obrodor.lib.collection.CollectionUtils;
import com.obrodor.tob.activities.ActivityNavigator;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.CvWrapper;
import com.obrodor.tob.beans.RecommendationItem;
import com.obrodor.tob.home.HomeRefreshListener;
import com.obrodor.tob.home.feed.GuessLikePresenter;
import com.obrodor.tob.res.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

/**
 * {@link RecommendSection} 负责人才匹配模块.
 */
public class RecommendSection implements AdapterView.OnItemClickListener, RecommendCvAdapter
        .OnYueClickListener, GuessLikePresenter.GuessLikeView {

    private BaseActivity activity;

    private View container;

    // 人才匹配
    private ListView recommendList;
    private RecommendCvAdapter adapter;
    private GuessLikePresenter guessLikeLoader;

    private HomeRefreshListener homeCallback;

    /**
     * The given view must contain the container, list and right_btn ids, since they are looked up
     * and used without null checks.
     */
    public RecommendSection(View view, BaseActivity activity, HomeRefreshListener callback) {
        this.activity = activity;

        this.homeCallback = callback;
        // 人才匹配
        container = view.findViewById(R.id.home_recommend_guess_like);
        recommendList = (ListView) view.findViewById(R.id.home_recommend_list_matching);

        view.findViewById(R.id.right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The outer instance is named explicitly because this code runs inside an
                // anonymous listener.
                ActivityNavigator.openCvRecommend(RecommendSection.this.activity);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        recommendList.setOnItemClickListener(this);
        // Passing this makes the adapter's row buttons call back into onYueClick.
        adapter = new RecommendCvAdapter(activity, this);
        recommendList.setAdapter(adapter);
        guessLikeLoader = new GuessLikePresenter(activity, this);
    }

    public void setContainerVisibility(int visibility) {
        // Visibility is set only when it differs from the current value.
        if (container.getVisibility() != visibility)
            container.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            // Load guess like data if empty
            if (adapter.getCount() == 0) {
                guessLikeLoader.loadGuessLike();
            }
        }
    }

    public void markInvited(String resumeId) {
        if (adapter != null) {
            // Delegates to the adapter, which ignores empty ids and label rows.
            adapter.markInvited(resumeId);
        }
    }

    @Override
    public void onYueClick(View view, CvWrapper cv) {
        ActivityNavigator.openBootyCalls(activity, cv.resumeId, null, 1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // 查看简历
        CvWrapper wrapper = (CvWrapper) parent.getAdapter().getItem(position);
        if (wrapper != null && !wrapper.isLabel) {
            ActivityNavigator.openCvDetailById(activity, wrapper.resumeId);
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    /**
     * Intentionally empty: the presenter's start and finish notifications need no handling here.
     */
    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestFinish() {

    }

    @Override
    public void showGuessLike(List<RecommendationItem> maybe, List<RecommendationItem> important) {
        // Items from maybe come first, then important, each converted to a CvWrapper; a null or
        // empty list adds nothing.
        List<CvWrapper> displayed = CollectionUtils.newArrayList();

        if (maybe != null && maybe.size() > 0) {
            for (RecommendationItem cv : maybe) {
                displayed.add(CvWrapper.fromRecommendationItem(cv));
            }
        }

        if (important != null && important.size() > 0) {
            for (RecommendationItem cv : important) {
                displayed.add(CvWrapper.fromRecommendationItem(cv));
            }
        }

        // The home refresh indicator is stopped whenever data arrives, even if both lists were
        // empty.
        homeCallback.setRefreshing(false);

        adapter.setItems(displayed);
    }
}
