/*
 * Every filter change and the scroll listener call loadPage, which builds the filter and calls the
 * subclass's loadRecords. Answers come back through onRecordsStart, onRecordsLoaded or
 * onRecordsFailed, and the position grid's answers come back through the onPositions methods. The
 * remembered page decides whether rows are replaced or appended. The loading flag and the server
 * total stop scrolling from asking while a request runs or after every row is shown. setup creates
 * every view the rest uses, so it must run first.
 */
package com.obrodor.tob.modules.internalrecommend;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obrodor.lib.widget.BaseListAdapter;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.FilterItem;
import com.obrodor.tob.beans.FilterPostsBean;
import com.obrodor.tob.beans.Pagination;
import com.obrodor.tob.modules.cv.widget.TopFilterView;
import com.obrodor.tob.modules.internalrecommend.widget.FilterGridViewLoadMore;
import com.obrodor.tob.modules.internalrecommend.widget.FilterListView;
import com.obrodor.tob.modules.internalrecommend.widget.FilterListViewWithTransParentBg;
import com.obrodor.tob.res.R;

import org.json.JSONArray;

import java.util.List;

/**
 * A paged list of records under three filters: a status, some of the positions and a keyword. The
 * chosen positions' ids narrow the records; without them, the keyword does. Subclasses load the
 * pages and hand the answers back.
 */
public abstract class FilterRecordsActivity extends BaseActivity implements View.OnClickListener {

    protected FilterListViewWithTransParentBg statusFilter;
    private FilterGridViewLoadMore positionFilter;
    /**
     * Null until the position filter is first confirmed. A non-empty list takes precedence over
     * the keyword in loadPage.
     */
    private List<FilterItem> selectedPositions;
    private BaseListAdapter adapter;
    private TextView statusTab;
    private View emptyView;
    /**
     * page is the last page shown. requestedPage is the one last asked for, and it becomes page
     * only when its rows arrive.
     */
    private int page = 1;
    private int requestedPage = 1;
    /**
     * Total from the last answer. It is 0 before any answer, which stops the scroll listener from
     * paging.
     */
    private int total = 0;
    /**
     * Set by onRecordsStart and cleared by onRecordsLoaded or onRecordsFailed. The scroll listener
     * waits while it is true.
     */
    private boolean loading = false;
    /**
     * Makes the first opening of the position filter load page 1 only once. Later pages come from
     * the grid's load-more callback.
     */
    private boolean positionsRequested = false;

    /** Records of this page, with the chosen status id and the position ids or keyword as JSON. */
    protected abstract void loadRecords(int page, int statusId, String jid);

    protected abstract void loadPositions(int page);

    protected abstract void setKeyword(String keyword);

    protected abstract String getKeywordJson();

    protected abstract int getStatusId();

    protected abstract void openRecord(Object item);

    /**
     * Shows the statuses with statusId chosen, and loads the first page.
     */
    protected void setup(int titleRes, BaseListAdapter adapter, List<FilterItem> statuses, int statusId, String statusName) {
        setContentView(R.layout.activity_filter_records);
        setupTitleBar(getText(titleRes));
        statusTab = (TextView) findViewById(R.id.tv_status_filter);
        statusTab.setOnClickListener(this);
        statusTab.setText(statusName);
        findViewById(R.id.tv_position_filter).setOnClickListener(this);
        emptyView = findViewById(R.id.tv_null_data);

        statusFilter = (FilterListViewWithTransParentBg) findViewById(R.id.filter_status);
        statusFilter.setDatas(statuses);
        statusFilter.setSelectedId(statusId);
        statusFilter.setOnItemSelectedListener(new FilterListView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(FilterItem selectedItem) {
                statusTab.setText(selectedItem.name);
                statusFilter.setVisibility(View.GONE);
                // Goes back to page 1 so onRecordsLoaded replaces the rows rather than appending
                // the newly filtered ones.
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
                loadPositions(pageIndex);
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
                // Any editor action, not only search, stores the trimmed keyword and reloads from
                // page 1.
                setKeyword(v.getText().toString().trim());
                loadPage(1);
                return true;
            }
        });

        this.adapter = adapter;
        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getAdapter().getItem(position);
                if (item != null) {
                    openRecord(item);
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int count) {
                // Pages only when idle, when the list has rows, when the last row is visible and
                // when fewer rows are held than the total. Example: with count 20, first 12 and
                // visible 8, row 20 is reached, so with a total of 45 page 2 is asked for.
                if (!loading && count > 0 && first + visible >= count && FilterRecordsActivity.this.adapter.getCount() < total) {
                    loadPage(page + 1);
                }
            }
        });
        loadPage(1);
    }

    private void loadPage(int page) {
        // Kept so onRecordsLoaded knows whether the answer is a first page or a later one.
        requestedPage = page;
        String jid = getKeywordJson();
        // Chosen positions win: their ids become a JSON array string in place of the keyword JSON.
        if (selectedPositions != null && !selectedPositions.isEmpty()) {
            JSONArray ids = new JSONArray();
            for (FilterItem item : selectedPositions) {
                ids.put(item.id);
            }
            jid = ids.toString();
        }
        loadRecords(page, getStatusId(), jid);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_status_filter) {
            // Each tab toggles its own panel and closes the other, so at most one panel is open.
            positionFilter.setVisibility(View.GONE);
            statusFilter.setVisibility(statusFilter.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.tv_position_filter) {
            statusFilter.setVisibility(View.GONE);
            // Only the first opening starts page 1 of positions; reopening keeps what was already
            // loaded.
            if (!positionsRequested) {
                positionsRequested = true;
                loadPositions(1);
            }
            positionFilter.setAlreadyChosedItems(selectedPositions);
            positionFilter.setVisibility(positionFilter.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    @SuppressWarnings("unchecked")
    protected void onRecordsLoaded(List records, Pagination pagination) {
        loading = false;
        // A missing pagination counts as a total of 0, which stops further paging.
        total = pagination == null ? 0 : pagination.total;
        // Page 1 or below replaces the rows, and later pages append. Example: 20 rows held plus a
        // page 2 of 20 gives 40.
        if (requestedPage <= 1) {
            adapter.setData(records);
        } else {
            adapter.addItems(records);
        }
        // Set only on success, so after a failure a later scroll asks for the same page again.
        page = requestedPage;
        // Shown only when no rows at all are held, not when a later page comes back empty.
        emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    protected void onRecordsStart() {
        loading = true;
    }

    protected void onRecordsFailed() {
        loading = false;
    }

    protected void onPositionsLoaded(FilterPostsBean filterPostsBean) {
        positionFilter.setOnlyIsLoading(false);
        if (filterPostsBean.results != null && filterPostsBean.results.pagination != null) {
            positionFilter.appendItems(filterPostsBean.results.data, filterPostsBean.results.pagination.total);
        }
    }

    protected void onPositionsStart() {
        positionFilter.setOnlyIsLoading(true);
    }

    protected void onPositionsFailed() {
        positionFilter.setOnlyIsLoading(false);
    }
}
