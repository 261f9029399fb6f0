/*
 * Hosts RecommendSummaryFragment as the main content, with a right slide menu listing matched
 * positions. On creation it loads page 1 of matched positions, drops entries with no matches and
 * hands the same filtered list to both the menu adapter and the fragment. Picking a menu entry
 * marks it selected, tells the fragment to show that position and closes the menu. The lifecycle
 * overrides report start, stop, post-create and post-resume events to the NBS monitoring agent.
 */
package com.obrodor.tob.modules.cvrecommend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.obrodor.lib.collection.CollectionUtils;
import com.obrodor.tob.activities.ActivityNavigator;
import com.obrodor.tob.base.BaseRightSlideMenuActivity;
import com.obrodor.tob.beans.MatchPositionItem;
import com.obrodor.tob.home.feed.MatchPositionPresenter;
import com.obrodor.tob.home.widget.PositionPickerAdapter;
import com.obrodor.tob.res.R;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public class RecommendSummaryActivity extends BaseRightSlideMenuActivity implements TraceFieldInterface {

    private MatchPositionPresenter recommendLoader;
    private PositionPickerAdapter positionAdapter;
    private RecommendSummaryFragment summaryFragment;

    @Override
    protected void initMainContent(Bundle savedInstanceState, int contentId) {
        // On first creation the fragment is added under its class name as the tag. After
        // recreation the framework restores it, so it is looked up by that tag instead; adding a
        // new one would leave two fragments in place.
        if (null == savedInstanceState) {
            // A missing intent passes null arguments to the fragment.
            summaryFragment = RecommendSummaryFragment.newInstance(getIntent() == null ? null : getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(contentId, summaryFragment,
                    RecommendSummaryFragment.class.getSimpleName()).commit();
        } else {
            summaryFragment = (RecommendSummaryFragment) getSupportFragmentManager()
                    .findFragmentByTag(RecommendSummaryFragment.class.getSimpleName());
        }
    }

    @Override
    protected void initRightMenu(Bundle savedInstanceState, RelativeLayout slideMenuContainer) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View menuView = inflater.inflate(R.layout.view_slide_position, slideMenuContainer, false);
        ListView positionList = (ListView) menuView.findViewById(R.id.position_list_view);
        // The header occupies position 0 and is added as not selectable. getItem there returns
        // null, which the click handler below ignores.
        positionList.addHeaderView(inflater.inflate(R.layout.view_home_slide_position_list_header,
                positionList, false), null, false);
        positionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long itemId) {
                NBSEventTraceEngine.onItemClickEnter(itemView, position, this);
                MatchPositionItem position1 = (MatchPositionItem) adapterView.getAdapter().getItem(position);
                if (position1 == null) {
                    NBSEventTraceEngine.onItemClickExit();
                    return;
                }
                // Positions with no matching résumés are ignored when clicked, although
                // filterPositions already removes them from the list.
                if (position1.nums <= 0) {
                    NBSEventTraceEngine.onItemClickExit();
                    return;
                }
                // Marks the menu selection first, then shows the position in the fragment, then
                // closes the menu.
                updateSelectedPosition(position1.id);
                summaryFragment.showPosition(position1);
                closeRightMenu();
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        positionAdapter = new PositionPickerAdapter(this);
        positionList.setAdapter(positionAdapter);

        menuView.findViewById(R.id.slide_pub_position_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                ActivityNavigator.openReleaseMicroPosts(RecommendSummaryActivity.this);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        slideMenuContainer.addView(menuView);

        // The presenter reports back through this callback. The loading dialog shown just below is
        // dismissed both on request finish and when results arrive.
        recommendLoader = new MatchPositionPresenter(this, new MatchPositionPresenter.MatchPositionView() {
            @Override
            public void onRequestStart() {

            }

            @Override
            public void onRequestFinish() {
                dismissDialogs();
            }

            @Override
            public void showMatchPositions(List<MatchPositionItem> items, int currentPage, int totalPage) {
                dismissDialogs();
                // A null or empty result leaves the menu and the fragment unchanged.
                if (null != items && items.size() > 0) {
                    // Filtering is done once, so the menu and the fragment always show the same
                    // list in the same order.
                    List<MatchPositionItem> mp = filterPositions(items);
                    positionAdapter.setData(mp);
                    summaryFragment.showPositions(mp);
                }
            }
        });
        showLoadingDialog();
        recommendLoader.loadMatchPositions(1);
    }

    /**
     * Public and guarded, because positionAdapter exists only after initRightMenu has run.
     */
    public void updateSelectedPosition(String position) {
        if (positionAdapter != null) {
            positionAdapter.setSelectedId(position);
        }
    }

    /**
     * Keeps non-null items with a positive count, in their original order: counts [3, 0, null
     * item, 5] give [3, 5]. A null input gives an empty list.
     */
    private static List<MatchPositionItem> filterPositions(List<MatchPositionItem> items) {
        List<MatchPositionItem> mp = CollectionUtils.newArrayList();
        if (null != items) {
            for (MatchPositionItem item : items) {
                if(null != item && item.nums > 0){
                    mp.add(item);
                }
            }
        }
        return mp;
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // Each hook notifies the monitoring agent before calling super, so events are recorded in
        // lifecycle order.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
