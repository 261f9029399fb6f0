/*
 * Drives a pinned-section list that groups recommended CVs under one label per match position and
 * loads each group lazily. setPositions builds a label, a loading placeholder and a divider for
 * each position and fetches the first group. Later groups are fetched when their placeholder is
 * visible once scrolling stops, or when a position is chosen through onPositionSelected. onLoaded
 * inserts the results after the group's label, keeping the visible rows steady when the group lies
 * above the screen, then rechecks the visible range. The host activity must be both a
 * RecommendSummaryActivity and a BaseRightSlideMenuActivity, since it is cast to each.
 */
package com.obrodor.tob.modules.cvrecommend.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.obrodor.lib.AppContext;
import com.obrodor.lib.collection.CollectionUtils;
import com.obrodor.lib.collection.MapUtils;
import com.obrodor.lib.widget.PinnedSectionListView;
import com.obrodor.tob.activities.ActivityNavigator;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.base.BaseRightSlideMenuActivity;
import com.obrodor.tob.beans.CvWrapper;
import com.obrodor.tob.beans.MatchPositionItem;
import com.obrodor.tob.home.CvRecommendHelper;
import com.obrodor.tob.home.CvRecommendHelper.CvRecommendCallback;
import com.obrodor.tob.home.widget.RecommendListAdapter;
import com.obrodor.tob.home.widget.RecommendListAdapter.RecommendItemListener;
import com.obrodor.tob.modules.cvrecommend.RecommendSummaryActivity;
import com.obrodor.tob.res.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;
import java.util.Map;

public class RecommendListController implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, CvRecommendCallback, RecommendItemListener {

    private RecommendListAdapter adapter;
    private PinnedSectionListView listView;
    private BaseActivity activity;

    /**
     * Maps a position id to its loading placeholder and holds it until onLoaded removes it.
     * onPositionSelected uses this map to tell unloaded groups apart from loaded ones.
     */
    private Map<String, CvWrapper> cvWrappers = MapUtils.newMap ();
    /**
     * Maps a position id to its MatchPositionItem, used to read counts and names when a group
     * loads or a row is clicked.
     */
    private Map<String, MatchPositionItem> matchItems = MapUtils.newMap ();

    /**
     * Created without a Looper, so it is bound to the constructing thread's looper, and posted
     * runnables run on that thread.
     */
    private Handler handler = new Handler ();

    public RecommendListController(View activityView, BaseActivity activity) {
        this.activity = activity;
        activityView.findViewById (R.id.home_right_top_btn).setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter (v, this);
                ((BaseRightSlideMenuActivity) RecommendListController.this.activity).openRightMenu ();
                NBSEventTraceEngine.onClickEventExit ();
            }
        });

        listView = (PinnedSectionListView) activityView.findViewById (R.id.home_recommend_list_position);
        listView.setEmptyView (activityView.findViewById (R.id.empty));
        listView.setShadowVisible (false);
        adapter = new RecommendListAdapter (activity);
        adapter.setItemListener (this);
        listView.setAdapter (adapter);
        listView.setOnScrollListener (this);
        listView.setOnItemClickListener (this);
    }

    /**
     * Scans rows from start to end inclusive and requests recommendations for each placeholder row
     * whose position is not already pending. This way a group that stays in view while its request
     * runs does not start a duplicate request. Both indices must lie within the adapter's list.
     */
    private void preloadRange(int start, int end) {
        if (null == adapter) {
            return;
        }
        List<CvWrapper> items = adapter.getItems ();
        for (int i = start; i < end + 1; i++) {
            CvWrapper item = items.get (i);
            if (item.isEmpty) {
                if (!CvRecommendHelper.isPending (item.recommendPositionId)) {
                    CvRecommendHelper.loadRecommendations (activity, item.recommendPositionId, this);
                }
            }
        }
    }

    /**
     * Finds the label heading the given row, walking upward when the row is content, and tells the
     * activity to highlight that position. If no label is found above the row, nothing is updated.
     */
    private void openLabelOf(int position) {
        if (null == adapter) {
            return;
        }
        CvWrapper item = adapter.getItem (position);
        if (!item.isLabel) {
            for (int i = position - 1; i >= 0; i--) {
                item = adapter.getItem (i);
                if (item.isLabel) {
                    RecommendSummaryActivity summaryActivity = (RecommendSummaryActivity) activity;
                    summaryActivity.updateSelectedPosition (item.recommendPositionId);
                    return;
                }
            }
        } else {
            RecommendSummaryActivity summaryActivity = (RecommendSummaryActivity) activity;
            summaryActivity.updateSelectedPosition (item.recommendPositionId);
        }
    }


    /**
     * Scrolls so the chosen position's label becomes the first row. The group is fetched only
     * while its placeholder is still in cvWrappers, so groups that have already loaded are not
     * requested again.
     */
    public void onPositionSelected(MatchPositionItem position) {
        if (null != adapter) {
            int firstVisibleItem = adapter.findLabelPosition (position.id);
            listView.setSelection (firstVisibleItem);
        }

        if (cvWrappers.containsKey (position.id)) {
            CvRecommendHelper.loadRecommendations (activity, position.id, this);
        }
    }

    /**
     * Precondition: positions must be non-empty, because its first entry is selected and loaded
     * directly. Counts above 99 appear as "99+" in the label, so 150 becomes "99+" and 42 stays
     * "42". Each position adds three rows, so label i sits at index 3*i until groups are loaded.
     */
    public void setPositions(final List<MatchPositionItem> positions) {
        List<CvWrapper> items = CollectionUtils.newArrayList ();
        cvWrappers.clear ();
        matchItems.clear ();
        for (MatchPositionItem item : positions) {
            String numFormatted = item.nums > 99 ? "99+" : String.valueOf (item.nums);
            items.add (CvWrapper.newLabel (AppContext.getContext ().getString (R.string.home_recommend_list_position_label, item.name, numFormatted), item.id));
            CvWrapper loading = CvWrapper.newLoading (item.id);
            items.add (loading);
            items.add (CvWrapper.newDivider ());

            cvWrappers.put (item.id, loading);
            matchItems.put (item.id, item);
        }
        adapter.setItems (items);
        listView.setSelection (0);

        RecommendSummaryActivity summaryActivity = (RecommendSummaryActivity) activity;
        summaryActivity.updateSelectedPosition (positions.get (0).id);

        CvRecommendHelper.loadRecommendations (activity, positions.get (0).id, this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            preloadRange (view.getFirstVisiblePosition (), view.getLastVisiblePosition ());
            openLabelOf (view.getFirstVisiblePosition ());
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter (view, position, this);
        // Only content rows navigate. Each early return still calls onItemClickExit, so the trace
        // engine's enter and exit calls stay paired.
        CvWrapper item = (CvWrapper) parent.getAdapter ().getItem (position);
        if (null == item) {
            NBSEventTraceEngine.onItemClickExit ();
            return;
        }
        if (item.isEmpty) {
            //loading view
            NBSEventTraceEngine.onItemClickExit ();
            return;
        }
        if (item.isLabel) {
            //label
            NBSEventTraceEngine.onItemClickExit ();
            return;
        }
        if (item.isDivider) {
            //divider
            NBSEventTraceEngine.onItemClickExit ();
            return;
        }
        MatchPositionItem matchItem = matchItems.get (item.recommendPositionId);
        // The "more" row opens the full list for its position, and does nothing if that position
        // is not in matchItems.
        if (item.isMore) {
            if (null != matchItem) {
                ActivityNavigator.openRecommendMore (activity, matchItem);
            }
        } else {
            if (!TextUtils.isEmpty (item.resumeId)) {
                ActivityNavigator.openCvDetailNormal ((Context) activity, item.resumeId, matchItem.id, matchItem.name);
            }
        }
        NBSEventTraceEngine.onItemClickExit ();
    }

    @Override
    public void onLoaded(String recommendPositionId, List<CvWrapper> cvItems) {
        cvWrappers.remove (recommendPositionId);
        MatchPositionItem item = matchItems.get (recommendPositionId);
        if (null != item) {
            if (item.nums > 3) {
                cvItems.add (CvWrapper.newMoreItem (recommendPositionId));
            }
        }
        if (null != adapter) {
            int position = adapter.findLabelPosition (recommendPositionId);
            if (position < 0) {
                return;
            }
            // A label at or below the first visible row can grow without moving what the user
            // sees, so the items are inserted directly.
            if (position >= listView.getFirstVisiblePosition ()) {
                adapter.insertAfterIndex (recommendPositionId, cvItems, position);
            } else {
                //真正看见的
                int firstVisiblePosition = position + 3;
                CvWrapper firstWrapper = adapter.getItem (firstVisiblePosition);
                View next = null;
                if (null != firstWrapper && firstWrapper.isLabel) {
                    next = listView.findViewWithTag (firstWrapper.recommendPositionId);
                }
                if (null != next) {
                    int top = next.getTop ();
                    adapter.insertAfterIndex (recommendPositionId, cvItems, position);
                    listView.setSelectionFromTop (firstVisiblePosition + cvItems.size () - 1, top);
                } else {
                    adapter.insertAfterIndex (recommendPositionId, cvItems, position);
                }
            }
            // Posted rather than run inline, so the visible range is read after the list has
            // handled the inserted rows. Placeholders that have just come into view may then start
            // their own loads.
            handler.postDelayed (new Runnable () {
                @Override
                public void run() {
                    int start = listView.getFirstVisiblePosition ();
                    int end = listView.getLastVisiblePosition ();
                    preloadRange (start, end);
                    openLabelOf (start);
                }
            }, 0);
        }
    }

    @Override
    public void onError(String recomendPositionId) {

    }

    public void showLoading(String positionId) {
        adapter.markInvited (positionId);
    }

    public void hideLoading(String positionId) {
        adapter.markInterpolated (positionId);
    }

    /**
     * Walks upward from the row before position to the nearest label and returns its match item.
     * Returns null when no label comes before the row, or when the label's id is not in
     * matchItems.
     */
    private MatchPositionItem findLabelItem(int position) {
        for (int i = position - 1; i >= 0; i--) {
            CvWrapper topItem = adapter.getItem (i);
            if (topItem.isLabel) {
                return matchItems.get (topItem.recommendPositionId);
            }
        }
        return null;
    }

    /**
     * Navigation passes the enclosing position's id and name when a label item is found, and falls
     * back to the call without them when it is not.
     */
    @Override
    public void onItemAdded(int position, CvWrapper item) {
        MatchPositionItem labelItem = findLabelItem (position);
        if (null != labelItem) {
            ActivityNavigator.openBootyCallsWithFilters (activity, item.resumeId, "", labelItem.id, labelItem.name, 1);
        } else {
            ActivityNavigator.openBootyCalls (activity, item.resumeId, "", 1);
        }
    }

    @Override
    public void onItemRemoved(int position, CvWrapper item) {
        MatchPositionItem labelItem = findLabelItem (position);
        if (null != labelItem) {
            ActivityNavigator.openCvDetailNormal (activity, item.resumeId, labelItem.id, labelItem.name);
        } else {
            ActivityNavigator.openCvDetailNormal (activity, item.resumeId, "", "");
        }
    }
}
