/*
 * Lists the pending resumes in the same list layout that CVPurchasedActivity.setUpList builds,
 * with PendingResumePresenter fetching the pages. The screen starts with a refresh, and the list's
 * page and pull callbacks ask the presenter for a page. The presenter reports the start, the
 * results and any failure back here, which drives the loading state and the data. Unlike the
 * purchased list, there is no cached first page, so the server load begins at once.
 */
package com.obrodor.tob.modules.cv;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.obrodor.lib.widget.PageLoadRefreshListViewLayout;
import com.obrodor.tob.activities.ActivityNavigator;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.CvItem;
import com.obrodor.tob.beans.ResumeListBean;
import com.obrodor.tob.beans.ResumeJd;
import com.obrodor.tob.modules.cv.widget.CvRecommendAdapter;
import com.obrodor.tob.purchases.PendingResumePresenter;
import com.obrodor.tob.res.R;

/**
 * The resumes that candidates sent to the company's positions on their own (the "pending" list),
 * 20 a page, each row with the position applied for, when and through which channel. A row opens
 * the resume.
 */
public class CvInitiativeActivity extends BaseActivity implements PendingResumePresenter.ResumeListListener,
        PageLoadRefreshListViewLayout.OnPageLoadRefreshListener {

    private PageLoadRefreshListViewLayout listLayout;
    private PendingResumePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listLayout = CVPurchasedActivity.setUpList(this, R.string.cv_initiative_title, R.string.cv_initiative_empty,
                new CvRecommendAdapter(this), this);
        presenter = new PendingResumePresenter(this, this);
        // Starts the first load immediately, since nothing is cached for this list.
        listLayout.onRefresh();
    }

    @Override
    public void onLoadingStart() {
        // The presenter signals that a request has started; onResumesLoaded clears the flag again.
        listLayout.setIsLoadingAndRefreshing(true);
    }

    @Override
    public void onResumesLoaded(ResumeListBean bean) {
        listLayout.setIsLoadingAndRefreshing(false);
        // An answer without results or pagination only turns loading off and leaves the rows as
        // they were.
        if (bean.results != null && bean.results.pagination != null) {
            listLayout.setData(bean.results.data, bean.results.pagination.total);
        }
    }

    @Override
    public void onLoadFailed() {
        listLayout.onLoadFailed();
    }

    @Override
    public void loadPage(int page) {
        presenter.loadPendingResumes(page);
    }

    @Override
    public void onPullLoad() {
        // A pull reloads from page 1.
        presenter.loadPendingResumes(1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CvItem item = (CvItem) parent.getAdapter().getItem(position);
        if (item != null) {
            // As the pending list of CvListFragment does: the first position applied for.
            ResumeJd jd = item.jds != null && item.jds.size() > 0 ? item.jds.get(0) : new ResumeJd();
            // The "pending" argument tells the detail screen where it was opened from. A resume
            // with no positions opens with a fresh ResumeJd, so jd_id and name are that object's
            // defaults.
            ActivityNavigator.openCvDetail(this, item.resume_id, jd.jd_id, jd.name, "pending", item.name);
        }
    }
}
