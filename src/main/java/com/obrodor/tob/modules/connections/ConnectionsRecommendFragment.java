/*
 * Shows a list of resumes filtered by keyword, sort order, company and school groups, and by a
 * position chosen in the host activity's right menu. Every filter input writes into one
 * ConnectionsFilterState. Each change that actually alters that state calls refreshList, which
 * hands the state to a ResumeScrollLoader; the loader is also the list's scroll listener and
 * answers through onResumesLoaded and onAllLoaded. A drop-down menu holds the sort list and the
 * company/school multiple-choice view, whose groups are fetched after the view is created and
 * trigger the first search. A broadcast receiver, registered from onCreate to onDestroy, marks
 * individual resumes in the adapter.
 */
package com.obrodor.tob.modules.connections;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.obrodor.tob.base.BaseRightSlideMenuActivity;
import com.obrodor.tob.beans.CvWrapper;
import com.obrodor.tob.beans.FilterItem;
import com.obrodor.tob.beans.RelationGroupItem;
import com.obrodor.tob.modules.JdPickerSlideMenuActivity;
import com.obrodor.tob.modules.connections.adapters.FormerCompanyAdapter;
import com.obrodor.tob.modules.connections.loaders.RelationGroupLoader;
import com.obrodor.tob.modules.connections.loaders.ResumeScrollLoader;
import com.obrodor.tob.res.R;
import com.obrodor.tob.widget.DropDownMenu;
import com.obrodor.tob.widget.FilterListAdapter;
import com.obrodor.tob.widget.MultipleChoiceFilterView;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ConnectionsRecommendFragment extends BaseFragment implements View.OnClickListener, JdPickerSlideMenuActivity
        .OnJdSelectedListener, ResumeScrollLoader.ResumeLoadCallback {

    private TextView connectionsSortView;
    private TextView positionSortView;
    private TextView majorSortView;
    private EditText searchInput;

    private DropDownMenu filterMenu;
    private FilterListAdapter sortAdapter;

    /**
     * Tags written onto loaded groups so applyFilterChange can split the confirmed selection back
     * into company and school id sets.
     */
    private static final String TYPE_COMPANY = "company";
    private static final String TYPE_SCHOOL = "school";
    /**
     * Ids of the two sort menu items. They are not the numeric ConnectionsFilterState constants;
     * applySortChange maps between the two.
     */
    private static final String SORT_UPDATE_TIME = "1";
    private static final String SORT_NORMAL = "0";

    private FormerCompanyAdapter cvAdapter;

    private MultipleChoiceFilterView multipleChoiceFilter;
    private FilterListAdapter spareFilterAdapter;
    private View emptyView;
    private View searchArea;
    private View normalTitle;
    private ListView cvList;
    private View loadingFooter;

    /**
     * The single filter object passed to every search. applyFilterChange swaps in new id sets
     * rather than editing the old ones.
     */
    private ConnectionsFilterState filterState;
    /**
     * Built in onCreate so it already exists when initViews installs it as the list's scroll
     * listener.
     */
    private ResumeScrollLoader cvPresenter;

    public static ConnectionsRecommendFragment newInstance(Bundle args) {
        ConnectionsRecommendFragment fragment = new ConnectionsRecommendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses getActivity(), so the fragment must already be attached; the matching unregister
        // happens in onDestroy.
        registerReceivers();
        parseArguments(getArguments());
        filterState = new ConnectionsFilterState();
        cvPresenter = new ResumeScrollLoader(getBaseActivity(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceivers();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_connections_recommend, container, false);
        initViews(view, inflater);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first search is sent only inside this callback, after the filter groups arrive, so
        // the resume list stays empty until then. multipleChoiceFilter is non-null here because
        // onCreateView runs initViews before onViewCreated.
        RelationGroupLoader.loadRelationGroups(getBaseActivity(), new RelationGroupLoader.GroupLoadCallback() {
            @Override
            public void onGroupsLoaded(List<RelationGroupItem> companyGroups, List<RelationGroupItem> schoolGroups) {
                List<FilterItem> data = CollectionUtils.newArrayList();
                if (companyGroups != null) {
                    for (RelationGroupItem companyGroup : companyGroups) {
                        // The type is overwritten on each item so the multiple-choice view returns
                        // items that still carry their group kind.
                        companyGroup.type = TYPE_COMPANY;
                        data.add(companyGroup);
                    }
                }
                if (schoolGroups != null) {
                    for (RelationGroupItem schoolGroup : schoolGroups) {
                        schoolGroup.type = TYPE_SCHOOL;
                        data.add(schoolGroup);
                    }
                }
                multipleChoiceFilter.setFilterData(data);
                cvPresenter.search(filterState);
            }
        });
    }

    /**
     * Returns true when a visible menu was hidden, which tells the activity the back press was
     * consumed.
     */
    public boolean closeFilterMenu() {
        if (filterMenu != null && filterMenu.isMenuShowing()) {
            filterMenu.hideMenu();
            return true;
        }
        return false;
    }

    private void parseArguments(Bundle bundle) {
    }

    private void initViews(View v, LayoutInflater inflater) {

        normalTitle = v.findViewById(R.id.normal_title);
        searchArea = v.findViewById(R.id.search_area);
        searchInput = (EditText) v.findViewById(R.id.connections_recommend_search_input);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    submitSearch();
                    SystemUtils.hideKeyboard(searchInput);
                    return true;
                }
                return false;
            }
        });
        v.findViewById(R.id.back).setOnClickListener(this);
        v.findViewById(R.id.show_search_icon).setOnClickListener(this);
        v.findViewById(R.id.title_cancel_search).setOnClickListener(this);

        connectionsSortView = (TextView) v.findViewById(R.id.connections_sort);
        connectionsSortView.setOnClickListener(this);

        positionSortView = (TextView) v.findViewById(R.id.position_sort);
        positionSortView.setOnClickListener(this);

        cvList = (ListView) v.findViewById(R.id.connections_recommend_cv_list);
        View footerView = inflater.inflate(R.layout.view_foot_loading, cvList, false);
        footerView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
        loadingFooter = footerView.findViewById(R.id.loading_content);
        // The footer is added as non-selectable, so taps on it never reach the item click
        // listener; onAllLoaded later hides its loading part.
        cvList.addFooterView(footerView, null, false);
        cvAdapter = new FormerCompanyAdapter(getActivity());
        cvList.setAdapter(cvAdapter);
        cvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the item from the parent's adapter rather than cvAdapter, because a
                // ListView with a footer wraps the adapter it was given.
                CvWrapper item = (CvWrapper) parent.getAdapter().getItem(position);
                ActivityNavigator.openCvDetailById(getActivity(), item.resumeId);
            }
        });
        cvList.setOnScrollListener(cvPresenter);

        majorSortView = (TextView) v.findViewById(R.id.major_sort);
        majorSortView.setOnClickListener(this);
        filterMenu = (DropDownMenu) v.findViewById(R.id.filter_menu_layout);
        filterMenu.setOnMenuViewDismissListener(new DropDownMenu.OnMenuViewDismissListener() {
            @Override
            public void onMenuDismissed() {
                // Whenever either drop-down closes, the arrow and highlight of the connections
                // button are restored to match the current filter.
                updateSortIndicator();
            }
        });

        ListView sortList = (ListView) inflater.inflate(R.layout.view_listview, filterMenu, false);
        sortList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FilterItem item = (FilterItem) parent.getAdapter().getItem(position);
                // The highlight moves to the tapped item even when the sort does not change. The
                // menu closes in every case, but a search runs only on a real change.
                sortAdapter.setSelectedId(item.id);
                if (applySortChange(item)) {
                    refreshList();
                }
                filterMenu.hideMenu();
            }
        });
        sortAdapter = new FilterListAdapter(getActivity());
        FilterItem sortNormal = new FilterItem();
        sortNormal.id = SORT_NORMAL;
        sortNormal.name = getString(R.string.filter_cv_search_sort_normal);
        FilterItem sortByTime = new FilterItem();
        sortByTime.id = SORT_UPDATE_TIME;
        sortByTime.name = getString(R.string.filter_cv_search_sort_update_time);
        sortAdapter.addItem(sortNormal);
        sortAdapter.addItem(sortByTime);
        // Starts on the normal item, matching the default sortType in ConnectionsFilterState.
        sortAdapter.setSelectedId(sortNormal.id);
        sortList.setAdapter(sortAdapter);

        multipleChoiceFilter = new MultipleChoiceFilterView(getActivity());
        multipleChoiceFilter.setOnMultipleFilterConfirmCallback(new MultipleChoiceFilterView.OnFilterConfirmListener() {
            @Override
            public void onFilterConfirmed(List<FilterItem> filterData) {
                if (applyFilterChange(filterData)) {
                    refreshList();
                }
                filterMenu.hideMenu();
            }
        });
        // The order here fixes the menu indexes: 0 is the sort list, opened by major_sort, and 1
        // is the company/school filter, opened by connections_sort.
        List<View> menuViews = CollectionUtils.newArrayList();
        menuViews.add(sortList);
        menuViews.add(multipleChoiceFilter);
        filterMenu.setDropDownMenu(menuViews);
        emptyView = v.findViewById(R.id.empty);
    }

    /**
     * Resets the arrow drawable and highlights the connections button only when at least one
     * company or school id is selected.
     */
    private void updateSortIndicator() {
        connectionsSortView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.drawable.selector_filter_arrow, 0);
        if ((filterState.companyIds != null && filterState.companyIds.size() > 0) ||
                (filterState.schoolIds != null && filterState.schoolIds.size() > 0)) {
            connectionsSortView.setSelected(true);
        } else {
            connectionsSortView.setSelected(false);
        }
    }

    /**
     * Closes the search bar and clears the text. A new search runs only if a keyword was actually
     * applied, so cancelling an empty search causes no reload.
     */
    private void exitSearch() {
        if (searchArea.getVisibility() != View.GONE) {
            searchArea.setVisibility(View.GONE);
        }
        if (normalTitle.getVisibility() != View.VISIBLE) {
            normalTitle.setVisibility(View.VISIBLE);
        }
        searchInput.setText("");
        if (!TextUtils.isEmpty(filterState.keyword)) {
            filterState.keyword = "";
            refreshList();
        }
        SystemUtils.hideKeyboard(searchInput);
    }

    private void enterSearch() {
        // The drop-down is closed first so the menu and the search bar are never shown together.
        if (filterMenu != null && filterMenu.isMenuShowing()) {
            filterMenu.hideMenu();
        }
        if (searchArea.getVisibility() != View.VISIBLE) {
            searchArea.setVisibility(View.VISIBLE);
        }
        if (normalTitle.getVisibility() != View.GONE) {
            normalTitle.setVisibility(View.GONE);
        }
        // Focus is requested before the keyboard is shown, so the keyboard attaches to the search
        // input.
        searchInput.setFocusable(true);
        searchInput.setFocusableInTouchMode(true);
        searchInput.requestFocus();
        searchInput.requestFocusFromTouch();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(searchInput, InputMethodManager.SHOW_FORCED);
        }
    }

    private void refreshList() {
        cvPresenter.search(filterState);
    }

    /**
     * Shows the company/school filter at menu index 1, with the up arrow. updateSortIndicator puts
     * the normal arrow back when the menu is dismissed.
     */
    private void openSortMenu() {
        SystemUtils.hideKeyboard(searchInput);
        connectionsSortView.setSelected(true);
        connectionsSortView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_filter_orange_up, 0);
        filterMenu.showMenu(1);
    }

    /**
     * Position filtering happens in the host activity's right menu. The result comes back through
     * onJdSelected.
     */
    private void openPositionSort() {
        if (filterMenu != null && filterMenu.isMenuShowing()) {
            filterMenu.hideMenu();
        }
        if (getActivity() instanceof BaseRightSlideMenuActivity) {
            ((BaseRightSlideMenuActivity) getActivity()).openRightMenu();
        }
    }

    /**
     * Shows the sort list at menu index 0, after first syncing the connections button with the
     * current filter.
     */
    private void openMajorSort() {
        SystemUtils.hideKeyboard(searchInput);
        updateSortIndicator();
        filterMenu.showMenu(0);
    }

    // Returns true if the chosen item switched the sort order.
    private boolean applySortChange(FilterItem item) {
        // The label updates even when the sort type is unchanged.
        majorSortView.setText(item.name);
        // Example: with sortType SORT_NORMAL (2), tapping the item with id "1" sets
        // SORT_BY_UPDATE_TIME (1) and returns true. Tapping the item that is already active falls
        // through to false.
        if ((filterState.sortType == ConnectionsFilterState.SORT_NORMAL) && item.id.equals(SORT_UPDATE_TIME)) {
            filterState.sortType = ConnectionsFilterState.SORT_BY_UPDATE_TIME;
            return true;
        }
        if ((filterState.sortType == ConnectionsFilterState.SORT_BY_UPDATE_TIME) && item.id.equals(SORT_NORMAL)) {
            filterState.sortType = ConnectionsFilterState.SORT_NORMAL;
            return true;
        }
        return false;
    }

    // Returns true if the selected company or school ids differ from the current filter.
    private boolean applyFilterChange(List<FilterItem> filterData) {
        Set<String> filterCompanyIds = new HashSet<>();
        Set<String> filterSchoolIds = new HashSet<>();
        for (FilterItem group : filterData) {
            // Items whose type is neither tag are ignored, so they never reach either id set.
            if (group.type.equals(TYPE_COMPANY)) {
                filterCompanyIds.add(group.id);
            } else if (group.type.equals(TYPE_SCHOOL)) {
                filterSchoolIds.add(group.id);
            }
        }
        boolean filterChanged = false;

        // Equal size plus every new id being present means the sets are identical. Example:
        // current {a, b} and new {a, c} have equal size, but c is missing, so the set is replaced.
        // New {a} differs in size and is replaced at once. Two empty sets count as unchanged.
        if (filterCompanyIds.size() == filterState.companyIds.size()) {
            for (String id : filterCompanyIds) {
                if (!filterState.companyIds.contains(id)) {
                    filterState.companyIds = filterCompanyIds;
                    filterChanged = true;
                    break;
                }
            }

        } else {
            filterState.companyIds = filterCompanyIds;
            filterChanged = true;
        }

        // Checked separately from companies, so a change in either set marks the filter as
        // changed.
        if (filterSchoolIds.size() == filterState.schoolIds.size()) {
            for (String id : filterSchoolIds) {
                if (!filterState.schoolIds.contains(id)) {
                    filterState.schoolIds = filterSchoolIds;
                    filterChanged = true;
                    break;
                }
            }
        } else {
            filterState.schoolIds = filterSchoolIds;
            filterChanged = true;
        }
        return filterChanged;
    }

    private void submitSearch() {
        // The raw text is compared without trimming. Searching again with the same text does not
        // reload.
        String text = searchInput.getText().toString();
        if (!text.equals(filterState.keyword)) {
            filterState.keyword = text;
            refreshList();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back) {
            // Back finishes the host activity directly instead of going through onBackPressed, so
            // an open filter menu is not closed first.
            getActivity().finish();
        } else if (id == R.id.show_search_icon) {
            enterSearch();
        } else if (id == R.id.connections_sort) {
            openSortMenu();
        } else if (id == R.id.position_sort) {
            openPositionSort();
        } else if (id == R.id.title_cancel_search) {
            exitSearch();
        } else if (id == R.id.major_sort) {
            openMajorSort();
        }
    }

    @Override
    public void onJdSelected(JdPickerSlideMenuActivity.JdItem jdItem) {
        // An empty id or "0" means no position filter, which is the id the activity selects after
        // each load, so the button is not highlighted.
        if (TextUtils.isEmpty(jdItem.id) || "0".equals(jdItem.id)) {
            positionSortView.setSelected(false);
        } else {
            positionSortView.setSelected(true);
        }
        ((ConnectionsRecommendActivity) getActivity()).closeRightMenu();

        // Reloads only when the chosen position differs from the one already in the filter state.
        if (!jdItem.id.equals(filterState.positionId)) {
            filterState.positionId = jdItem.id;
            refreshList();
        }
    }

    /**
     * The adapter's data is replaced with this result.
     */
    @Override
    public void onResumesLoaded(List<CvWrapper> resumes) {
        cvAdapter.setData(resumes);
        if (cvAdapter.getCount() > 0) {
            if (cvList.getVisibility() != View.VISIBLE) {
                cvList.setVisibility(View.VISIBLE);
            }
            if (emptyView.getVisibility() != View.GONE) {
                emptyView.setVisibility(View.GONE);
            }
        } else {
            // INVISIBLE rather than GONE keeps the list's layout space while the empty view is
            // shown.
            if (cvList.getVisibility() != View.INVISIBLE) {
                cvList.setVisibility(View.INVISIBLE);
            }
            if (emptyView.getVisibility() != View.VISIBLE) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAllLoaded() {
        // Hides only the loading content inside the footer; the footer itself stays in the list.
        loadingFooter.setVisibility(View.GONE);
    }

    private BroadcastReceiver actionReceiver = new BaseBroadCastReceiver() {

        @Override
        protected void onReceiveAction(Context context, String action, Intent intent) {
            // Each action carries the affected resume id under "resume_id"; the matching row is
            // updated in place without reloading the list.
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

    private void registerReceivers() {
        IntentFilter iF = new IntentFilter();
        iF.addAction("com.obrodor.tob.YUE_TA_SUC");
        iF.addAction("com.obrodor.tob.NEI_TUI_SUC");
        // Both actions are registered on the host activity, so broadcasts arrive whether or not
        // the fragment's view exists, which is why the handler checks cvAdapter for null.
        getActivity().registerReceiver(actionReceiver, iF);
    }

    private void unregisterReceivers() {
        getActivity().unregisterReceiver(actionReceiver);
    }
}
