package com.obrodor.tob.modules.bootycalls;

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
import com.obrodor.tob.beans.YueTaBarItem;
import com.obrodor.tob.beans.YueTaBarResults;
import com.obrodor.tob.modules.bootycalls.adapter.InternalRecommendAdapter;
import com.obrodor.tob.modules.cv.widget.TopFilterView;
import com.obrodor.tob.modules.internalrecommend.widget.FilterGridViewLoadMore;
import com.obrodor.tob.modules.internalrecommend.widget.FilterListView;
import com.obrodor.tob.modules.internalrecommend.widget.FilterListViewWithTransParentBg;
import com.obrodor.tob.presenter.yueta.YueTaFilterPresenter;
import com.obrodor.tob.res.R;

import org.json.JSONArray;

import java.util.List;

/**
 * 约TA吧: the invitations sent to candidates, filtered by status (willing to talk first), by
 * positions and by a keyword. A row opens the candidate's resume.
 */
public class YueTaBarActivity extends BaseActivity implements YueTaFilterPresenter.YueTaFilterView, View.OnClickListener {

    private YueTaFilterPresenter presenter;
    private InternalRecommendAdapter adapter;
    private FilterListViewWithTransParentBg statusFilter;
    private FilterGridViewLoadMore positionFilter;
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
        ((TextView) findViewById(R.id.title_text)).setText(R.string.yue_ta_bar_title);
        findViewById(R.id.back).setOnClickListener(this);
        statusTab = (TextView) findViewById(R.id.tv_status_filter);
        statusTab.setOnClickListener(this);
        findViewById(R.id.tv_position_filter).setOnClickListener(this);
        emptyView = findViewById(R.id.tv_null_data);
        presenter = new YueTaFilterPresenter(this, this);

        statusFilter = (FilterListViewWithTransParentBg) findViewById(R.id.filter_status);
        statusFilter.setDatas(presenter.loadStatusFilters());
        statusFilter.setSelectedId(presenter.getDefaultId());
        String statusName = presenter.getStatusName();
        statusTab.setText(statusName.length() > 0 ? statusName : getString(presenter.getDefaultTitleRes()));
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
                presenter.requestFilterPosts(pageIndex);
            }
        });
        positionFilter.setTopFilterViewCallback(new TopFilterView.FilterViewCallback() {
            @Override
            public void onFilterConfirmed(List<FilterItem> items) {
                presenter.setSelectedFilters(items);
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
                presenter.setKeyword(v.getText().toString().trim());
                loadPage(1);
                return true;
            }
        });

        adapter = new InternalRecommendAdapter(this);
        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                YueTaBarItem item = adapter.getItem(position);
                if (item != null) {
                    ActivityNavigator.openCvDetailYueta(YueTaBarActivity.this, item.resume_id, item.jd_id, item.position);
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
        String jid = presenter.buildKeywordJson();
        List<FilterItem> positions = presenter.getSelectedFilters();
        if (positions != null && !positions.isEmpty()) {
            JSONArray ids = new JSONArray();
            for (FilterItem item : positions) {
                ids.put(item.id);
            }
            jid = ids.toString();
        }
        presenter.requestYueTaBar(page, presenter.getSelectedFilterId(statusFilter), jid);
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
                presenter.requestFilterPosts(1);
            }
            positionFilter.setAlreadyChosedItems(presenter.getSelectedFilters());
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

    /**
     * The request for positions starts.
     */
    @Override
    public void onFilterLoadFinished() {
        positionFilter.setOnlyIsLoading(true);
    }

    @Override
    public void onFilterLoadFailed() {
        positionFilter.setOnlyIsLoading(false);
    }

    @Override
    public void onYueTaBarLoaded(YueTaBarResults yueTaBarResults) {
        loading = false;
        total = yueTaBarResults.pagination == null ? 0 : yueTaBarResults.pagination.total;
        if (requestedPage <= 1) {
            adapter.setData(yueTaBarResults.data);
        } else {
            adapter.addItems(yueTaBarResults.data);
        }
        page = requestedPage;
        emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The request for records starts.
     */
    @Override
    public void onBarLoadFinished() {
        loading = true;
    }

    @Override
    public void onBarLoadFailed() {
        loading = false;
    }
}
