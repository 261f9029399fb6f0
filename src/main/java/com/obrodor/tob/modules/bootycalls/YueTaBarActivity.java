/*
 * Supplies the invitation-specific parts of FilterRecordsActivity. The parent drives the paging,
 * the status and position filters and the keyword search through the load and keyword hooks, and
 * these hooks pass the work to YueTaFilterPresenter. The presenter's callbacks then forward back
 * into the parent's onRecords and onPositions methods, so the parent's list logic serves
 * invitations unchanged.
 */
package com.obrodor.tob.modules.bootycalls;

import android.os.Bundle;

import com.obrodor.tob.activities.ActivityNavigator;
import com.obrodor.tob.beans.FilterPostsBean;
import com.obrodor.tob.beans.YueTaBarItem;
import com.obrodor.tob.beans.YueTaBarResults;
import com.obrodor.tob.modules.bootycalls.adapter.InternalRecommendAdapter;
import com.obrodor.tob.modules.internalrecommend.FilterRecordsActivity;
import com.obrodor.tob.presenter.yueta.YueTaFilterPresenter;
import com.obrodor.tob.res.R;

/**
 * 约TA吧: the invitations sent to candidates, filtered by status (willing to talk first), by
 * positions and by a keyword. A row opens the candidate's resume.
 */
public class YueTaBarActivity extends FilterRecordsActivity implements YueTaFilterPresenter.YueTaFilterView {

    private YueTaFilterPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new YueTaFilterPresenter(this, this);
        String statusName = presenter.getStatusName();
        // An empty status name from the presenter falls back to the default title string.
        setup(R.string.yue_ta_bar_title, new InternalRecommendAdapter(this), presenter.loadStatusFilters(),
                presenter.getDefaultId(), statusName.length() > 0 ? statusName : getString(presenter.getDefaultTitleRes()));
    }

    @Override
    protected void loadRecords(int page, int statusId, String jid) {
        presenter.requestYueTaBar(page, statusId, jid);
    }

    @Override
    protected void loadPositions(int page) {
        presenter.requestFilterPosts(page);
    }

    @Override
    protected void setKeyword(String keyword) {
        presenter.setKeyword(keyword);
    }

    @Override
    protected String getKeywordJson() {
        return presenter.buildKeywordJson();
    }

    @Override
    protected int getStatusId() {
        // statusFilter is the parent's filter state, and the presenter maps the chosen entry to
        // its id.
        return presenter.getSelectedFilterId(statusFilter);
    }

    @Override
    protected void openRecord(Object item) {
        // The cast holds because InternalRecommendAdapter is the adapter given to setup.
        YueTaBarItem record = (YueTaBarItem) item;
        ActivityNavigator.openCvDetailYueta(this, record.resume_id, record.jd_id, record.position);
    }

    @Override
    public void onYueTaBarLoaded(YueTaBarResults yueTaBarResults) {
        // Hands the parent both the rows and the pagination, which controls further paging.
        onRecordsLoaded(yueTaBarResults.data, yueTaBarResults.pagination);
    }

    @Override
    public void onFilterPostsLoaded(FilterPostsBean filterPostsBean) {
        onPositionsLoaded(filterPostsBean);
    }

    /**
     * The request for positions starts.
     */
    @Override
    public void onFilterLoadFinished() {
        onPositionsStart();
    }

    @Override
    public void onFilterLoadFailed() {
        onPositionsFailed();
    }

    /**
     * The request for records starts.
     */
    @Override
    public void onBarLoadFinished() {
        onRecordsStart();
    }

    @Override
    public void onBarLoadFailed() {
        onRecordsFailed();
    }
}
