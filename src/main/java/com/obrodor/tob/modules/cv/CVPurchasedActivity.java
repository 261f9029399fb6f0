/*
 * Lists the company's purchased resumes, with this activity acting as both the
 * PurchasedCvPresenter listener and the paged list's load/refresh listener. Startup asks the
 * presenter for the cached purchases and shows them. Once the cache has been checked, the list's
 * own refresh starts the server load. Page requests from the list go to the presenter, and its
 * results or its cancellation turn the list's loading state off again. setUpList is static so that
 * CvInitiativeActivity builds an identical list screen.
 */
package com.obrodor.tob.modules.cv;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.obrodor.lib.util.SystemUtils;
import com.obrodor.lib.widget.BaseListAdapter;
import com.obrodor.lib.widget.PageLoadRefreshListViewLayout;
import com.obrodor.tob.activities.ActivityNavigator;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.CVPurchasedItem;
import com.obrodor.tob.modules.cv.widget.CvPurchasedAdapter;
import com.obrodor.tob.purchases.PurchasedCvPresenter;
import com.obrodor.tob.res.R;

import java.util.List;

/**
 * 已购简历: the resumes whose contact the company bought, 20 a page. The cached last page shows
 * first, then the list loads from the server; a row opens the resume.
 */
public class CVPurchasedActivity extends BaseActivity implements PurchasedCvPresenter.PurchasedCvListener,
        PageLoadRefreshListViewLayout.OnPageLoadRefreshListener {

    /**
     * Assigned in onCreate before the presenter exists, because every presenter callback writes
     * straight into it.
     */
    private PageLoadRefreshListViewLayout listLayout;
    private PurchasedCvPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listLayout = setUpList(this, R.string.cv_purchased_title, R.string.cv_purchased_empty, new CvPurchasedAdapter(this), this);
        presenter = new PurchasedCvPresenter(this, this);
        // The list must already be set up here, since the cached answer comes back through
        // onCachedPurchasesLoaded into listLayout.
        presenter.loadCachedPurchases();
    }

    /**
     * The title bar and, below it, a paged list with its empty state; CvInitiativeActivity shows
     * its list the same way.
     */
    static PageLoadRefreshListViewLayout setUpList(final BaseActivity activity, int titleRes, int emptyRes, BaseListAdapter adapter,
                                                   PageLoadRefreshListViewLayout.OnPageLoadRefreshListener listener) {
        // This must come first: it gives the activity the layout whose R.id.fl_content container
        // the list is added to below.
        activity.setContentView(R.layout.activity_fragment_container);
        activity.setupTitleBar(activity.getText(titleRes));
        PageLoadRefreshListViewLayout listLayout = new PageLoadRefreshListViewLayout(activity);
        ((ViewGroup) activity.findViewById(R.id.fl_content)).addView(listLayout);
        // The empty-state image and text, with 56dp converted to pixels for the device's density.
        listLayout.setNoDataRes(R.drawable.ic_cv_list_empty, emptyRes, SystemUtils.dpToPx(activity, 56.0F));
        listLayout.setDividerRes(R.color.divider);
        listLayout.setListViewAdapter(adapter);
        listLayout.setOnPageLoadRefreshListener(listener);
        return listLayout;
    }

    @Override
    public void onCachedPurchasesLoaded(List<CVPurchasedItem> list, int total) {
        // Cached rows are shown without touching the loading flag, because no server request is
        // running yet.
        listLayout.setData(list, total);
    }

    @Override
    public void onCacheChecked() {
        // Runs once the cache has answered, whether it held rows or not, so cached rows appear
        // before the server's page replaces them.
        listLayout.onRefresh();
    }

    @Override
    public void onRefresh() {
        // Marks the list busy; onPurchasesLoaded or onCancel clears the flag again.
        listLayout.setIsLoadingAndRefreshing(true);
    }

    @Override
    public void onPurchasesLoaded(List<CVPurchasedItem> list, int total) {
        // Loading is cleared before the rows are set, so the list leaves its busy state even when
        // the page is empty.
        listLayout.setIsLoadingAndRefreshing(false);
        listLayout.setData(list, total);
    }

    @Override
    public void onCancel() {
        // A cancelled request is shown to the user as a failed load.
        listLayout.setIsLoadingAndRefreshing(false);
        listLayout.onLoadFailed();
    }

    @Override
    public void loadPage(int page) {
        // The page number from the list is passed through unchanged.
        presenter.loadPurchases(page);
    }

    @Override
    public void onPullLoad() {
        // A pull always restarts from page 1.
        presenter.loadPurchases(1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is read through the parent's adapter, so the position is resolved by whatever
        // adapter the list view holds, and a null row does nothing.
        CVPurchasedItem item = (CVPurchasedItem) parent.getAdapter().getItem(position);
        if (item != null) {
            // The answer fills either id field.
            String resumeId = TextUtils.isEmpty(item.resume_id) ? item.resumeId : item.resume_id;
            // The candidate's name goes along with the id for the detail screen.
            ActivityNavigator.openCvDetailNormalWithName(this, resumeId, item.name);
        }
    }
}
