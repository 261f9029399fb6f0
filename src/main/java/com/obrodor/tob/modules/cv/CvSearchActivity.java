/*
 * Runs the resume search screen. A keyword typed or submitted opens the result screen, while the
 * history below is filled by a CursorLoader over the search-history provider. Each load rebuilds
 * the history rows from the cursor. For any keyword and update time not seen before, it asks
 * SearchHistoryUpdater for the new-result count. The counted set, which lives as long as the
 * activity, keeps that to one request per row version. Clearing deletes everything through
 * SearchHistoryStore and leaves the redraw to the loader.
 */
package com.obrodor.tob.modules.cv;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obrodor.lib.collection.CollectionUtils;
import com.obrodor.lib.widget.BaseListAdapter;
import com.obrodor.tob.activities.ActivityNavigator;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.database.DatabaseContract;
import com.obrodor.tob.database.SearchHistoryStore;
import com.obrodor.tob.res.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 搜索简历: the keyword box and the search history. History rows come from the provider through a
 * CursorLoader, newest first; each shows how many new results its search has had since it last
 * ran. The server is asked for that count when a row first shows and whenever its search runs
 * again. A row runs its search again with its stored filters.
 */
public class CvSearchActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    private EditText searchInput;
    private ListView historyList;
    private View emptyView;
    private View clearView;
    /**
     * Holds the CvSearchParams built in onLoadFinished; a tapped row hands that params object to
     * the result screen.
     */
    private HistoryAdapter adapter;

    /**
     * keyword@update_time of the rows already counted. A stored count reloads the rows without
     * changing their update time, so it asks nothing again.
     */
    private Set<String> counted = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cv_search);
        searchInput = (EditText) findViewById(R.id.cv_search_input);
        historyList = (ListView) findViewById(R.id.search_history_list);
        emptyView = findViewById(R.id.empty);
        clearView = findViewById(R.id.clear_history);
        adapter = new HistoryAdapter();
        historyList.setAdapter(adapter);
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The stored params, filters included, go to the result screen, which runs them
                // again.
                ActivityNavigator.openCvSearchResult(CvSearchActivity.this, adapter.getItem(position));
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; returning false leaves every
                // other action to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves the back button, the search button and the clear link, told
                // apart by view id.
                if (v.getId() == R.id.back) {
                    finish();
                } else if (v.getId() == R.id.cv_search_btn) {
                    search();
                } else if (v.getId() == R.id.clear_history) {
                    // The provider's change notice reloads the now empty list.
                    SearchHistoryStore.deleteAll();
                }
            }
        };
        findViewById(R.id.back).setOnClickListener(clickListener);
        findViewById(R.id.cv_search_btn).setOnClickListener(clickListener);
        clearView.setOnClickListener(clickListener);
        // Loader id 0 is the only loader. initLoader reuses a running loader across a recreation,
        // so onLoadFinished can be called at once with data that is already loaded.
        getSupportLoaderManager().initLoader(0, null, this);
    }

    /**
     * An empty keyword starts nothing. The result screen runs the search and stores it.
     */
    private void search() {
        // The keyword is trimmed, so a keyword of spaces alone counts as empty and opens nothing.
        String keyword = searchInput.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            ActivityNavigator.openCvSearchResultKeyword(this, keyword);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // All columns are read with no selection, newest update first, and the history list keeps
        // this order.
        return new CursorLoader(this, DatabaseContract.CvSearchHistoryColumns.CONTENT_URI, null, null, null,
                DatabaseContract.CvSearchHistoryColumns.UPDATE_TIME + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        List<CvSearchParams> histories = CollectionUtils.newArrayList();
        // A null or empty cursor gives an empty list, which shows the empty view and hides the
        // clear link.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                CvSearchParams params = SearchHistoryStore.fromCursor(cursor);
                // The update time is read directly from the cursor and used only for the counted
                // key.
                long updateTime = cursor.getLong(cursor.getColumnIndex(DatabaseContract.CvSearchHistoryColumns.UPDATE_TIME));
                // Set.add returns false for a key already present. For example, "java@100" is
                // counted once across reloads, but after the search runs again and its time
                // becomes 200, "java@200" is new and the count is asked for again.
                if (counted.add(params.keyword + "@" + updateTime)) {
                    // This runs once per new key, so a first load of five history rows sends five
                    // count requests.
                    SearchHistoryUpdater.updateSearchHistoryCount(this, params.keyword, updateTime);
                }
                histories.add(params);
            } while (cursor.moveToNext());
        }
        // The adapter always gets the new list, even an empty one, so old rows disappear after
        // clearing.
        adapter.setData(histories);
        boolean empty = histories.isEmpty();
        // The list and the clear link are shown together, and the empty view is shown when they
        // are not.
        historyList.setVisibility(empty ? View.GONE : View.VISIBLE);
        clearView.setVisibility(empty ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The rows are dropped when the loader's cursor is about to go away.
        adapter.setData(null);
    }

    /**
     * One row a stored search: its keyword, and its new-result count (kept in offset by
     * SearchHistoryStore.fromCursor) when above 0.
     */
    private class HistoryAdapter extends BaseListAdapter<CvSearchParams> {

        HistoryAdapter() {
            super(CvSearchActivity.this);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A row view is inflated only when there is none to reuse.
                convertView = inflater.inflate(R.layout.item_cv_search_history, parent, false);
            }
            CvSearchParams params = getItem(position);
            ((TextView) convertView.findViewById(R.id.history_keyword)).setText(params.keyword);
            TextView newNum = (TextView) convertView.findViewById(R.id.history_new_num);
            // A count of 0 or less sets empty text. That matters for recycled rows that showed a
            // count before.
            newNum.setText(params.offset > 0 ? getString(R.string.search_history_new_num, params.offset) : "");
            return convertView;
        }
    }
}
