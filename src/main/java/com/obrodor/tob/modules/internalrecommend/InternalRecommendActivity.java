/*
 * Connects the shared filtered-records screen of FilterRecordsActivity to one FilterController.
 * The base class asks for records, positions, the keyword and the status through the overridden
 * hooks, and each request goes to the controller. The controller answers through FilterCallback,
 * and each answer goes back into the matching onRecords or onPositions handler of the base class,
 * so this class keeps no list state of its own. The controller has to exist before setup runs,
 * because setup takes its cached filter items and selected status.
 */
package com.obrodor.tob.modules.internalrecommend;

import android.os.Bundle;

import com.obrodor.tob.activities.ActivityNavigator;
import com.obrodor.tob.beans.FilterPostsBean;
import com.obrodor.tob.beans.InterpolateBarItem;
import com.obrodor.tob.beans.InterpolateBarResults;
import com.obrodor.tob.filter.FilterController;
import com.obrodor.tob.modules.internalrecommend.widget.InternalRecommendListAdapter;
import com.obrodor.tob.res.R;

/**
 * 人脉内推: the candidates pushed to a connection for referral, filtered by status, by positions and
 * by a keyword. A row opens the candidate's resume.
 */
public class InternalRecommendActivity extends FilterRecordsActivity implements FilterController.FilterCallback {

    /**
     * Created in onCreate and used by every hook, so all requests and all filter state go through
     * this one instance.
     */
    private FilterController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller = new FilterController(this, this);
        String statusName = controller.getSelectedName();
        // When no status name is selected, the label falls back to the controller's default status
        // string; for example, an empty name shows getString(getDefaultStatus()).
        setup(R.string.renmai_neitui, new InternalRecommendListAdapter(this), controller.loadCachedFilterItems(),
                controller.getSelectedId(), statusName.length() > 0 ? statusName : getString(controller.getDefaultStatus()));
    }

    @Override
    protected void loadRecords(int page, int statusId, String jid) {
        controller.loadInterpolateBar(page, statusId, jid);
    }

    @Override
    protected void loadPositions(int page) {
        controller.loadFilterPosts(page);
    }

    @Override
    protected void setKeyword(String keyword) {
        controller.setKeyword(keyword);
    }

    @Override
    protected String getKeywordJson() {
        return controller.getKeywordJson();
    }

    @Override
    protected int getStatusId() {
        // The status comes from the statusFilter view of the base class, not from the selection
        // the controller loaded at start.
        return controller.getSelectedIdFromView(statusFilter);
    }

    @Override
    protected void openRecord(Object item) {
        // The rows are the InterpolateBarResults.data items handed to onRecordsLoaded, which is
        // why the item is cast to InterpolateBarItem.
        InterpolateBarItem record = (InterpolateBarItem) item;
        ActivityNavigator.openCvDetailReferral(this, record.resume_id, record.jd_id, record.applyPosition_name);
    }

    @Override
    public void onInterpolateBarLoaded(InterpolateBarResults interpolateBarResults) {
        // The info block stays in the controller, and only the rows and the pagination go on to
        // the base class.
        controller.setInterpolateBarInfo(interpolateBarResults.info);
        onRecordsLoaded(interpolateBarResults.data, interpolateBarResults.pagination);
    }

    @Override
    public void onFilterPostsLoaded(FilterPostsBean filterPostsBean) {
        onPositionsLoaded(filterPostsBean);
    }

    /**
     * The request for positions starts.
     */
    @Override
    public void onFilterPostsFinished() {
        onPositionsStart();
    }

    /**
     * The request for records starts.
     */
    @Override
    public void onInterpolateBarFinished() {
        onRecordsStart();
    }

    @Override
    public void onFilterPostsFailed() {
        onPositionsFailed();
    }

    @Override
    public void onInterpolateBarFailed() {
        onRecordsFailed();
    }
}
