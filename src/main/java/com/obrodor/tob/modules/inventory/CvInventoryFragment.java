/*
 * Shows a paged list of CV items that can be narrowed by three drop-down filters and a keyword
 * search. One CvFilterParams object is the shared state: the filter menus and the search box
 * change it, and loadCvs hands it to the CvListLoader, which reports results back through
 * onCvListLoaded and onListEnd. Function and level options come from a CursorLoader over the
 * filter table, while the quality options are built in code. A broadcast receiver is registered in
 * onCreate and unregistered in onDestroy, and it updates rows in place when a resume id arrives
 * with either of two actions. onCreate must run before initViews, because the views read the
 * filter and use the page loader as their scroll listener.
 */
package com.obrodor.tob.modules.inventory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obrodor.lib.BaseBroadCastReceiver;
import com.obrodor.lib.collection.CollectionUtils;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.tob.activities.ActivityNavigator;
import com.obrodor.tob.base.BaseFragment;
import com.obrodor.tob.beans.CvWrapper;
import com.obrodor.tob.beans.FilterItem;
import com.obrodor.tob.database.DatabaseContract;
import com.obrodor.tob.modules.inventory.loader.CvListLoader;
import com.obrodor.tob.modules.inventory.loader.InventoryFilterLoader;
import com.obrodor.tob.modules.inventory.adapter.CvItemAdapter;
import com.obrodor.tob.res.R;
import com.obrodor.tob.widget.DropDownMenu;
import com.obrodor.tob.widget.FilterListAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class CvInventoryFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener, CvListLoader.LoadCallback {
    /**
     * These values match the ids of the quality items built in initViews. "0" is also the value
     * that every filter treats as unselected.
     */
    private static final String FILTER_HIGH_QUALITY = "2";
    private static final String FILTER_NORMAL_QUALITY = "1";
    private static final String FILTER_ALL = "0";

    // views
    private TextView levelLabel, qualityLabel, functionLabel;
    private View normalTitle, searchArea;
    private EditText searchInput;

    private ListView listView;
    private View loadingContent;
    private DropDownMenu dropDownMenu;

    private FilterListAdapter functionAdapter, levelAdapter, qualityAdapter;

    private CvItemAdapter cvAdapter;
    private CvListLoader pageLoader;

    //data
    private CvFilterParams filter;

    public static CvInventoryFragment newInstance() {
        return new CvInventoryFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is paired with unregisterResultReceiver in onDestroy. It uses getActivity(), so the
        // fragment must already be attached.
        registerResultReceiver();
        // Created before the views exist, because initViews installs this object as the list's
        // scroll listener.
        pageLoader = new CvListLoader(getBaseActivity(), this);
        // When the "has_high_quality" argument is true, the first load and the preselected quality
        // menu item both start on "2" instead of "0".
        boolean hasHighQuality = this.getArguments().getBoolean("has_high_quality");
        filter = new CvFilterParams();
        if (hasHighQuality) {
            filter.qualityId = FILTER_HIGH_QUALITY;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterResultReceiver();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_cv_inventory_list, container, false);
        initViews(contentView, inflater);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loader id 0 runs on the activity's loader manager. Its cursor arrives in onLoadFinished,
        // which fills the function and level menus.
        getActivity().getSupportLoaderManager().initLoader(0, null, this);
        InventoryFilterLoader.load(getBaseActivity());
        // The first page load uses the filter as set up in onCreate. It also shows the footer
        // spinner.
        loadCvs();
    }

    private void initViews(View contentView, LayoutInflater inflater) {
        contentView.findViewById(R.id.back).setOnClickListener(this);
        contentView.findViewById(R.id.show_search_icon).setOnClickListener(this);
        contentView.findViewById(R.id.search_icon).setOnClickListener(this);
        contentView.findViewById(R.id.title_cancel_search).setOnClickListener(this);

        normalTitle = contentView.findViewById(R.id.normal_title);
        searchArea = contentView.findViewById(R.id.search_area);
        searchInput = (EditText) contentView.findViewById(R.id.cv_inventory_search_input);
        // Only the IME search action is consumed here. It submits the search and hides the
        // keyboard. Every other action returns false, so default handling continues.
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean consumed = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    submitSearch();
                    SystemUtils.hideKeyboard(searchInput);
                    consumed = true;
                }
                return consumed;
            }
        });

        listView = (ListView) contentView.findViewById(R.id.cv_list);
        // The footer holds the loading indicator that loadCvs shows and onListEnd hides.
        View footer = inflater.inflate(R.layout.view_foot_loading, listView, false);
        footer.findViewById(R.id.divider).setVisibility(View.VISIBLE);
        loadingContent = footer.findViewById(R.id.loading_content);
        // The footer is added with isSelectable false, so taps on it never reach the item click
        // handler below.
        listView.addFooterView(footer, null, false);
        listView.setEmptyView(contentView.findViewById(R.id.empty));
        cvAdapter = new CvItemAdapter(getActivity());
        listView.setAdapter(cvAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // parent.getAdapter() is the list's wrapping adapter, which accounts for the
                // footer, so the position maps to the right CvWrapper.
                CvWrapper wrapper = (CvWrapper) parent.getAdapter().getItem(position);
                ActivityNavigator.openCvDetailById(getActivity(), wrapper.resumeId);
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        listView.setOnScrollListener(pageLoader);

        functionLabel = (TextView) contentView.findViewById(R.id.filter_function_label);
        levelLabel = (TextView) contentView.findViewById(R.id.filter_level_label);
        qualityLabel = (TextView) contentView.findViewById(R.id.filter_quality_label);

        contentView.findViewById(R.id.filter_function).setOnClickListener(this);
        contentView.findViewById(R.id.filter_level).setOnClickListener(this);
        contentView.findViewById(R.id.filter_quality).setOnClickListener(this);

        dropDownMenu = (DropDownMenu) contentView.findViewById(R.id.filter_menu_layout);
        // When any menu closes, the labels are recomputed from the filter. This resets the up
        // arrow and the temporary highlight that showFilterMenu set.
        dropDownMenu.setOnMenuViewDismissListener(new DropDownMenu.OnMenuViewDismissListener() {
            @Override
            public void onMenuDismissed() {
                updateFilterLabels();
            }
        });

        ListView functionListView = (ListView) inflater.inflate(R.layout.view_listview, dropDownMenu, false);
        functionAdapter = new FilterListAdapter(getActivity());
        functionListView.setAdapter(functionAdapter);
        // Marks the tapped option, reloads only if the id actually changed, and closes the menu in
        // every case.
        functionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                FilterItem item = (FilterItem) parent.getAdapter().getItem(position);
                functionAdapter.setSelectedId(item.id);
                boolean changed = updateFunctionFilter(item);
                if (changed) loadCvs();
                dropDownMenu.hideMenu();
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        ListView levelListView = (ListView) inflater.inflate(R.layout.view_listview, dropDownMenu, false);
        levelAdapter = new FilterListAdapter(getActivity());
        levelListView.setAdapter(levelAdapter);
        // Follows the same pattern as the function menu, but for levelId.
        levelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                FilterItem item = (FilterItem) parent.getAdapter().getItem(position);
                levelAdapter.setSelectedId(item.id);
                boolean changed = updateLevelFilter(item);
                if (changed) loadCvs();
                dropDownMenu.hideMenu();
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        ListView qualityListView = (ListView) inflater.inflate(R.layout.view_listview, dropDownMenu, false);
        qualityAdapter = new FilterListAdapter(getActivity());
        // Quality options are fixed here in the order all, high, normal. The menu position
        // therefore differs from the id order: "2" is listed before "1".
        List<FilterItem> qualityList = CollectionUtils.newArrayList();

        FilterItem allFilter = new FilterItem();
        allFilter.id = "0";
        allFilter.name = getString(R.string.filter_quality_all);
        qualityList.add(allFilter);

        FilterItem highFilter = new FilterItem();
        highFilter.id = "2";
        highFilter.name = getString(R.string.filter_quality_high);
        qualityList.add(highFilter);

        FilterItem normalFilter = new FilterItem();
        normalFilter.id = "1";
        normalFilter.name = getString(R.string.filter_quality_normal);
        qualityList.add(normalFilter);

        qualityAdapter.setItems(qualityList);
        // Preselected from the filter, so a high-quality start already shows "2" as chosen.
        qualityAdapter.setSelectedId(filter.qualityId);
        qualityListView.setAdapter(qualityAdapter);
        // Follows the same pattern as the function menu, but for qualityId.
        qualityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                FilterItem item = (FilterItem) parent.getAdapter().getItem(position);
                qualityAdapter.setSelectedId(item.id);
                boolean changed = updateQualityFilter(item);
                if (changed) loadCvs();
                dropDownMenu.hideMenu();
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        // The order of the views in this list defines menu ids 0, 1 and 2, which onClick and
        // showFilterMenu use.
        List<View> menuViews = CollectionUtils.newArrayList();
        menuViews.add(functionListView);
        menuViews.add(levelListView);
        menuViews.add(qualityListView);

        dropDownMenu.setDropDownMenu(menuViews);

        // Sets the initial label state, for example a highlighted quality label when qualityId
        // starts at "2".
        updateFilterLabels();
    }

    /**
     * Resets all three arrows to the selector drawable. A label is selected when its id is neither
     * empty nor "0". For example, levelId "3" is selected, while "" or "0" is not.
     */
    private void updateFilterLabels() {
        if (filter != null) {
            functionLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_filter_arrow, 0);
            levelLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_filter_arrow, 0);
            qualityLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_filter_arrow, 0);

            if (TextUtils.isEmpty(filter.functionId) || FILTER_ALL.equals(filter.functionId)) {
                functionLabel.setSelected(false);
            } else {
                functionLabel.setSelected(true);
            }

            if (TextUtils.isEmpty(filter.levelId) || FILTER_ALL.equals(filter.levelId)) {
                levelLabel.setSelected(false);
            } else {
                levelLabel.setSelected(true);
            }

            if (TextUtils.isEmpty(filter.qualityId) || FILTER_ALL.equals(filter.qualityId)) {
                qualityLabel.setSelected(false);
            } else {
                qualityLabel.setSelected(true);
            }
        }
    }

    /**
     * Reports whether the filter changed. Picking the current id returns false, so the caller
     * skips a reload.
     */
    private boolean updateFunctionFilter(FilterItem item) {
        if (item.id.equals(filter.functionId)) {
            return false;
        }
        filter.functionId = item.id;
        return true;
    }

    private boolean updateLevelFilter(FilterItem item) {
        if (item.id.equals(filter.levelId)) {
            return false;
        }
        filter.levelId = item.id;
        return true;
    }

    private boolean updateQualityFilter(FilterItem item) {
        if (item.id.equals(filter.qualityId)) {
            return false;
        }
        filter.qualityId = item.id;
        return true;
    }

    /**
     * Shows the footer spinner and passes the shared filter object to the page loader. onListEnd
     * hides the spinner again.
     */
    private void loadCvs() {
        loadingContent.setVisibility(View.VISIBLE);
        pageLoader.setQuery(filter);
    }

    /**
     * Returns true only when it actually closed an open menu, so a caller can treat the event as
     * handled.
     */
    public boolean dismissFilterMenu() {
        if (dropDownMenu != null && dropDownMenu.isMenuShowing()) {
            dropDownMenu.hideMenu();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // The trace engine enter and exit calls wrap the whole handler, the same as in the item
        // click listeners.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.back) {
            getActivity().finish();
        } else if (id == R.id.show_search_icon) {
            showSearch();
        } else if (id == R.id.search_icon) {
            submitSearch();
        } else if (id == R.id.title_cancel_search) {
            hideSearch();
        } else if (id == R.id.filter_function) {
            // The up arrow is set after showFilterMenu, because that method's updateFilterLabels
            // call resets every arrow to the selector drawable.
            showFilterMenu(0, v);
            functionLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_filter_orange_up, 0);
        } else if (id == R.id.filter_level) {
            showFilterMenu(1, v);
            levelLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_filter_orange_up, 0);
        } else if (id == R.id.filter_quality) {
            showFilterMenu(2, v);
            qualityLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_filter_orange_up, 0);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void showFilterMenu(int menuId, View selectedTextView) {
        if (filter != null) {
            // Opens the menu only when none is showing or a different one is showing. Tapping the
            // tab of the open menu leaves it as it is.
            if (!dropDownMenu.isMenuShowing() || (dropDownMenu.getCurrentMenuId() != menuId)) {
                updateFilterLabels();
                dropDownMenu.showMenu(menuId);
                // The tab whose menu is open is highlighted even when its filter is "0". The
                // dismiss listener restores the true state.
                switch (menuId) {
                    case 0:
                        functionLabel.setSelected(true);
                        break;
                    case 1:
                        levelLabel.setSelected(true);
                        break;
                    case 2:
                        qualityLabel.setSelected(true);
                        break;
                }
            }
        }
    }

    /**
     * Closes any open filter menu, swaps the normal title for the search area, focuses the input
     * and requests a forced soft keyboard.
     */
    private void showSearch() {
        if (dropDownMenu != null && dropDownMenu.isMenuShowing()) {
            dropDownMenu.hideMenu();
        }
        if (searchArea.getVisibility() != View.VISIBLE) {
            searchArea.setVisibility(View.VISIBLE);
        }
        if (normalTitle.getVisibility() != View.GONE) {
            normalTitle.setVisibility(View.GONE);
        }
        searchInput.setFocusable(true);
        searchInput.setFocusableInTouchMode(true);
        searchInput.requestFocus();
        searchInput.requestFocusFromTouch();
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, so the keyboard is only requested when a manager was
        // found.
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(searchInput, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * Restores the normal title and clears the input.
     */
    private void hideSearch() {
        if (searchArea.getVisibility() != View.GONE) {
            searchArea.setVisibility(View.GONE);
        }
        if (normalTitle.getVisibility() != View.VISIBLE) {
            normalTitle.setVisibility(View.VISIBLE);
        }
        searchInput.setText("");
        // Reloads only if a keyword was active, so cancelling without having searched does not
        // refetch. The keyword is reset to "", not null.
        if (!TextUtils.isEmpty(filter.searchKeyword)) {
            filter.searchKeyword = "";
            loadCvs();
        }
        SystemUtils.hideKeyboard(searchInput);
    }

    /**
     * Stores the raw input text, which may be empty, and reloads on every submit, even when the
     * text is unchanged.
     */
    private void submitSearch() {
        String text = searchInput.getText().toString();
        filter.searchKeyword = text;
        loadCvs();
    }

    @Override
    public void onCvListLoaded(List<CvWrapper> cvs) {
        // A null result is ignored, and the adapter keeps its current rows.
        if (cvs != null) {
            cvAdapter.updateItems(cvs);
        }
    }

    @Override
    public void onListEnd() {
        // Hides the footer spinner that loadCvs made visible.
        loadingContent.setVisibility(View.GONE);
    }

    /**
     * Both actions read the "resume_id" extra and update the matching row through the adapter. The
     * cvAdapter null checks matter because the receiver is registered in onCreate, before
     * initViews creates the adapter.
     */
    private BroadcastReceiver resultReceiver = new BaseBroadCastReceiver() {
        @Override
        protected void onReceiveAction(Context context, String action, Intent intent) {
            if (action.equals("com.obrodor.tob.YUE_TA_SUC")) {
                if (cvAdapter != null) {
                    String resumeId = intent.getStringExtra("resume_id");
                    cvAdapter.markInvited(resumeId);
                }
            } else if (action.equals("com.obrodor.tob.NEI_TUI_SUC")) {
                if (cvAdapter != null) {
                    String resumeId = intent.getStringExtra("resume_id");
                    cvAdapter.markInterpolated(resumeId);
                }
            }
        }
    };

    private void registerResultReceiver() {
        // This local IntentFilter shadows the fragment's filter field inside this method only.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obrodor.tob.YUE_TA_SUC");
        filter.addAction("com.obrodor.tob.NEI_TUI_SUC");
        getActivity().registerReceiver(resultReceiver, filter);
    }

    private void unregisterResultReceiver() {
        // Must be called with the same receiver instance that was registered in onCreate.
        getActivity().unregisterReceiver(resultReceiver);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The selection limits rows to filter_type 1 and 2, which are the only types
        // onLoadFinished sorts into menus.
        return new CursorLoader(getActivity(), DatabaseContract.FilterColumns.CONTENT_URI, null, "filter_type in (1,2)", null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
        List<FilterItem> functionList = CollectionUtils.newArrayList();
        List<FilterItem> levelList = CollectionUtils.newArrayList();

        // On an empty cursor, isAfterLast is already true, so both lists stay empty and the menus
        // are cleared. Otherwise type 1 rows go to the function list, type 2 rows go to the level
        // list, and any other type is dropped.
        c.moveToFirst();
        while (!c.isAfterLast()) {
            FilterItem filterItem = new FilterItem();
            filterItem.id = c.getString(c.getColumnIndex("filter_id"));
            filterItem.name = c.getString(c.getColumnIndex("filter_name"));
            int type = c.getInt(c.getColumnIndex("filter_type"));
            if (type == 1) {
                functionList.add(filterItem);
            } else if (type == 2) {
                levelList.add(filterItem);
            }

            c.moveToNext();
        }
        // The null checks cover a load that finishes before the views exist. After replacing the
        // items, the current filter ids are reselected, so a reload keeps the user's choice
        // marked.
        if (functionAdapter != null) {
            functionAdapter.setItems(functionList);
            functionAdapter.setSelectedId(filter.functionId);
        }
        if (levelAdapter != null) {
            levelAdapter.setItems(levelList);
            levelAdapter.setSelectedId(filter.levelId);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
