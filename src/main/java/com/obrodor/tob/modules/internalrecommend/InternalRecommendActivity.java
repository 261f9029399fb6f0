package com.obrodor.tob.modules.internalrecommend;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obrodor.tob.activities.ActivityNavigator;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.FilterItem;
import com.obrodor.tob.beans.FilterPostsBean;
import com.obrodor.tob.beans.InterpolateBarItem;
import com.obrodor.tob.beans.InterpolateBarResults;
import com.obrodor.tob.filter.FilterController;
import com.obrodor.tob.modules.cv.widget.TopFilterView;
import com.obrodor.tob.modules.internalrecommend.widget.FilterGridViewLoadMore;
import com.obrodor.tob.modules.internalrecommend.widget.FilterListView;
import com.obrodor.tob.modules.internalrecommend.widget.FilterListViewWithTransParentBg;
import com.obrodor.tob.modules.internalrecommend.widget.InternalRecommendListAdapter;
import com.obrodor.tob.res.R;

import org.json.JSONArray;

import java.util.List;

/**
 * 人脉内推: the candidates pushed to a connection for referral, filtered by status, by positions and
 * by a keyword. A row opens the candidate's resume.
 */
public class InternalRecommendActivity extends BaseActivity implements FilterController.FilterCallback, View.OnClickListener {

    private FilterController controller;
    private InternalRecommendListAdapter adapter;
    private FilterListViewWithTransParentBg statusFilter;
    private FilterGridViewLoadMore positionFilter;
    private List<FilterItem> selectedPositions;
    private TextView statusTab;
    private View emptyView;
    private int page = 1;
    private int requestedPage = 1;
    private int total = 0;
    private boolean loading = false;
    private boolean positionsRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_records);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.renmai_neitui);
        findViewById(R.id.back).setOnClickListener(this);
        statusTab = (TextView) findViewById(R.id.tv_status_filter);
        statusTab.setOnClickListener(this);
        findViewById(R.id.tv_position_filter).setOnClickListener(this);
        emptyView = findViewById(R.id.tv_null_data);
        controller = new FilterController(this, this);

        statusFilter = (FilterListViewWithTransParentBg) findViewById(R.id.filter_status);
        statusFilter.setDatas(controller.loadCachedFilterItems());
        statusFilter.setSelectedId(controller.getSelectedId());
        String statusName = controller.getSelectedName();
        statusTab.setText(statusName.length() > 0 ? statusName : getString(controller.getDefaultStatus()));
        statusFilter.setOnItemSelectedListener(new FilterListView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(FilterItem selectedItem) {
                statusTab.setText(selectedItem.name);
                statusFilter.setVisibility(View.GONE);
                loadPage(1);
            }
        });
        statusFilter.setOnOutSideClickFilterListViewListener(new FilterListViewWithTransParentBg.OnOutsideClickListener() {
            @Override
            public void onOutsideClick() {
                statusFilter.setVisibility(View.GONE);
            }
        });

        positionFilter = (FilterGridViewLoadMore) findViewById(R.id.filter_positions);
        positionFilter.setOnFilterGridViewLoadMoreListener(new FilterGridViewLoadMore.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int pageIndex) {
                controller.loadFilterPosts(pageIndex);
            }
        });
        positionFilter.setTopFilterViewCallback(new TopFilterView.FilterViewCallback() {
            @Override
            public void onFilterConfirmed(List<FilterItem> items) {
                selectedPositions = items;
                positionFilter.setVisibility(View.GONE);
                loadPage(1);
            }

            @Override
            public void onViewClicked(TopFilterView view) {
                positionFilter.setVisibility(View.GONE);
            }
        });

        ((EditText) findViewById(R.id.et_keyword)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                controller.setKeyword(v.getText().toString().trim());
                loadPage(1);
                return true;
            }
        });

        adapter = new InternalRecommendListAdapter(this);
        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InterpolateBarItem item = adapter.getItem(position);
                if (item != null) {
                    ActivityNavigator.openCvDetailReferral(InternalRecommendActivity.this, item.resume_id, item.jd_id,
                            item.applyPosition_name);
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int count) {
                if (!loading && count > 0 && first + visible >= count && adapter.getCount() < total) {
                    loadPage(page + 1);
                }
            }
        });
        loadPage(1);
    }

    /**
     * The chosen positions' ids narrow the records; without them, the keyword does.
     */
    private void loadPage(int page) {
        requestedPage = page;
        String jid = controller.getKeywordJson();
        if (selectedPositions != null && !selectedPositions.isEmpty()) {
            JSONArray ids = new JSONArray();
            for (FilterItem item : selectedPositions) {
                ids.put(item.id);
            }
            jid = ids.toString();
        }
        controller.loadInterpolateBar(page, controller.getSelectedIdFromView(statusFilter), jid);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.tv_status_filter) {
            positionFilter.setVisibility(View.GONE);
            statusFilter.setVisibility(statusFilter.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.tv_position_filter) {
            statusFilter.setVisibility(View.GONE);
            if (!positionsRequested) {
                positionsRequested = true;
                controller.loadFilterPosts(1);
            }
            positionFilter.setAlreadyChosedItems(selectedPositions);
            positionFilter.setVisibility(positionFilter.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onFilterPostsLoaded(FilterPostsBean filterPostsBean) {
        positionFilter.setOnlyIsLoading(false);
        if (filterPostsBean.results != null && filterPostsBean.results.pagination != null) {
            positionFilter.appendItems(filterPostsBean.results.data, filterPostsBean.results.pagination.total);
        }
    }

    @Override
    public void onInterpolateBarLoaded(InterpolateBarResults interpolateBarResults) {
        loading = false;
        controller.setInterpolateBarInfo(interpolateBarResults.info);
        total = interpolateBarResults.pagination == null ? 0 : interpolateBarResults.pagination.total;
        if (requestedPage <= 1) {
            adapter.setData(interpolateBarResults.data);
        } else {
            adapter.addItems(interpolateBarResults.data);
        }
        page = requestedPage;
        emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The request for positions starts.
     */
    @Override
    public void onFilterPostsFinished() {
        positionFilter.setOnlyIsLoading(true);
    }

    /**
     * The request for records starts.
     */
    @Override
    public void onInterpolateBarFinished() {
        loading = true;
    }

    @Override
    public void onFilterPostsFailed() {
        positionFilter.setOnlyIsLoading(false);
    }

    @Override
    public void onInterpolateBarFailed() {
        loading = false;
    }
}
