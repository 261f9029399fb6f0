/*
 * Ties a position sheet, a candidate presenter and a paged list together. A choice from the sheet
 * goes through showPosition, which stores the position, sets the title and refreshes the list. The
 * list then calls loadPage or onPullLoad, and both read the selected id from the sheet. Presenter
 * results come back through onLoadingStart, onCandidatesLoaded and onRecommendFailed, and each is
 * handed straight to the list layout.
 */
package com.obrodor.tob.modules.cvrecommend;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obrodor.lib.widget.PageLoadRefreshListViewLayout;
import com.obrodor.tob.activities.ActivityNavigator;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.Candidate;
import com.obrodor.tob.beans.MatchPositionItem;
import com.obrodor.tob.modules.cvrecommend.adapter.CandidateAdapter;
import com.obrodor.tob.recommend2.CandidateRecommendPresenter;
import com.obrodor.tob.recommend2.CvRecommendSheet;
import com.obrodor.tob.res.R;

import java.util.List;

/**
 * Candidates matched to one of the company's positions, paged. The slide-out CvRecommendSheet
 * lists the positions; the first with matches is shown at the start, and picking another shows
 * its candidates.
 */
public class CVRecommendActivity extends BaseActivity implements CvRecommendSheet.SheetListener,
        CandidateRecommendPresenter.CandidateListener, PageLoadRefreshListViewLayout.OnPageLoadRefreshListener {

    private CvRecommendSheet sheet;
    private CandidateRecommendPresenter presenter;
    private PageLoadRefreshListViewLayout listLayout;
    private TextView titleView;
    /**
     * Holds the last position shown, and onItemClick reads its id and name for the detail screen.
     * It stays null until the sheet reports a position.
     */
    private MatchPositionItem position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cv_recommend);
        setupTitleBar(getText(R.string.recommend));
        titleView = (TextView) findViewById(R.id.title_text);
        listLayout = (PageLoadRefreshListViewLayout) findViewById(R.id.candidate_list);
        listLayout.setDividerRes(R.color.divider);
        listLayout.setListViewAdapter(new CandidateAdapter(this));
        listLayout.setOnPageLoadRefreshListener(this);
        showTitleAction(R.string.cv_recommend_choose_position, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This runs only on a click, after onCreate has assigned sheet.
                sheet.showSheet(getSupportFragmentManager());
            }
        });
        // This activity listens to both the presenter and the sheet, so every callback lands here.
        presenter = new CandidateRecommendPresenter(this, this);
        sheet = new CvRecommendSheet(this);
        sheet.setListener(this);
        sheet.reloadFirstPage();
    }

    /**
     * The list asks for page 1 again through onPullLoad.
     */
    private void showPosition(MatchPositionItem item) {
        // Stored before the refresh, so rows loaded for this position are opened with it.
        position = item;
        titleView.setText(item.name);
        listLayout.onRefresh();
    }

    @Override
    public void onPositionChanged(MatchPositionItem firstPositive) {
        showPosition(firstPositive);
    }

    @Override
    public void onPositionConfirmed(MatchPositionItem positionItem) {
        showPosition(positionItem);
    }

    @Override
    public void onTopRightBtnClick(View view) {
        ActivityNavigator.openReleaseMicroPosts(this);
    }

    @Override
    public void loadPage(int page) {
        // The position id comes from the sheet's current selection, not from the position field.
        presenter.loadCandidates(sheet.getSelectedPositionId(), page);
    }

    @Override
    public void onPullLoad() {
        // A refresh calls searchCandidates without a page number, unlike loadPage.
        presenter.searchCandidates(sheet.getSelectedPositionId());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
        Candidate candidate = (Candidate) parent.getAdapter().getItem(i);
        if (candidate != null) {
            ActivityNavigator.openCvDetailNormal(this, candidate.resume_id, position.id, position.name);
        }
    }

    @Override
    public void onCandidatesLoaded(List<Candidate> list, int total) {
        // Ends the loading state started in onLoadingStart, then hands the rows and the server's
        // total to the layout.
        listLayout.stopLoading();
        listLayout.setData(list, total);
    }

    @Override
    public void onLoadingStart() {
        listLayout.setIsLoadingAndRefreshing(true);
    }

    @Override
    public void onRecommendFailed() {
        listLayout.onLoadFailed();
    }
}
