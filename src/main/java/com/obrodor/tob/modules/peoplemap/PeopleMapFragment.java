/*
 * Shows a paged list of CVs for one company, with a company picker in the title and three filter
 * dropdowns for function, location and duty state. Loading runs as a chain of callbacks:
 * onViewCreated requests companies, onItemsLoaded builds the shared PeopleMapFilter and requests
 * that company's functions, and onFunctionsLoaded fills the function menu and starts CV loading,
 * whose pages arrive in onPageLoaded. The filter stays null until a non-empty company list
 * arrives, and the filter menus do not open while it is null. Picking a filter value changes one
 * field and reloads CVs only if the value changed. Switching company replaces the whole filter and
 * reruns the function step, which reloads CVs. A broadcast receiver, active from onCreate to
 * onDestroy, marks listed CVs as invited or referred.
 */
package com.obrodor.tob.modules.peoplemap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obrodor.lib.BaseBroadCastReceiver;
import com.obrodor.lib.collection.CollectionUtils;
import com.obrodor.tob.activities.ActivityNavigator;
import com.obrodor.tob.base.BaseFragment;
import com.obrodor.tob.beans.City;
import com.obrodor.tob.beans.CvWrapper;
import com.obrodor.tob.beans.FilterItem;
import com.obrodor.tob.beans.PeopleMapCompanyFunction;
import com.obrodor.tob.beans.PeopleMapCompanyItem;
import com.obrodor.tob.beans.PeopleMapCvItem;
import com.obrodor.tob.location.LocationRepository;
import com.obrodor.tob.modules.peoplemap.adapter.CvUpdateTextBinder;
import com.obrodor.tob.modules.peoplemap.loader.CompanyLoader;
import com.obrodor.tob.modules.peoplemap.loader.CvListLoader;
import com.obrodor.tob.res.R;
import com.obrodor.tob.widget.DropDownMenu;
import com.obrodor.tob.widget.FilterListAdapter;

import java.util.List;

public class PeopleMapFragment extends BaseFragment implements View.OnClickListener,
        CompanyLoader.CompanyCallback, CvListLoader.CvListCallback {
    /**
     * String ids for the state dropdown items; toStateId and toStateValue map them to
     * filter.stateValue as -1, 0 and 1.
     */
    private static final String STATE_ALL = "all";
    private static final String STATE_IN_DUTY = "in_duty";
    private static final String STATE_OFF_DUTY = "off_duty";

    private TextView titleText;
    private ListView cvListView;
    private ListView companyListView;

    private DropDownMenu companyMenu;
    private DropDownMenu filterMenu;
    /**
     * The order of this list is the menu id used by openFilterMenu: 0 is function, 1 is location
     * and 2 is state.
     */
    private List<View> menuViews = CollectionUtils.newArrayList();

    private CvUpdateTextBinder cvAdapter;
    private FilterListAdapter companyAdapter;
    private FilterListAdapter functionAdapter;
    private FilterListAdapter locationAdapter;
    private FilterListAdapter stateAdapter;

    private View loadingView;
    private View emptyView;

    private View filterFunctionView;
    private TextView functionText;

    private View filterLocationView;
    private TextView locationText;

    private View filterStateView;
    private TextView stateText;

    /**
     * Null until onItemsLoaded receives at least one company; openFilterMenu and
     * updateFilterIndicators return early while it is null.
     */
    private PeopleMapFilter filter;

    private List<PeopleMapCompanyItem> companies;
    /**
     * Created in onCreate, before onCreateView runs, because initViews installs it as the CV
     * list's scroll listener.
     */
    private CvListLoader presenter;

    /**
     * Initial company from the fragment arguments; a non-null companyId takes the place of the
     * first loaded company as the starting selection.
     */
    private String companyId;
    private String companyName;

    /**
     * The arguments are read in onCreate under the keys "company_id" and "company_name".
     */
    public static PeopleMapFragment newInstance(Bundle args) {
        PeopleMapFragment fragment = new PeopleMapFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the receiver outlives any single view
        // and can fire before initViews has created cvAdapter.
        registerStateReceiver();
        readArguments(getArguments());
        // Must exist before initViews, which passes it to setOnScrollListener.
        presenter = new CvListLoader(getBaseActivity(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterStateReceiver();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_people_map, container, false);
        initViews(view, inflater);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the load chain of companies, then functions, then the first CV page; it runs
        // again each time the view is recreated.
        CompanyLoader.loadCompanyItems(getBaseActivity(), this);
    }

    private void readArguments(Bundle args) {
        if (args != null) {
            this.companyId = args.getString("company_id");
            this.companyName = args.getString("company_name");
        }
    }

    private void initViews(View view, LayoutInflater inflater) {
        cvListView = (ListView) view.findViewById(R.id.people_map_cv_list);
        titleText = (TextView) view.findViewById(R.id.title_text);
        // If no name was passed, the title is set later in onItemsLoaded from the first company.
        if (!TextUtils.isEmpty(companyName)) {
            titleText.setText(companyName);
        }

        // The local variable shadows the field: the whole footer is added to the list, while the
        // field keeps only its inner loading_content, which onLastPage hides. Passing false as
        // isSelectable keeps the footer from being clicked as an item.
        View loadingView = inflater.inflate(R.layout.view_foot_loading, cvListView, false);
        this.loadingView = loadingView.findViewById(R.id.loading_content);
        cvListView.addFooterView(loadingView, null, false);

        cvAdapter = new CvUpdateTextBinder(getActivity());
        cvListView.setAdapter(cvAdapter);
        cvListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Once a footer is added, ListView wraps the adapter, so getAdapter() is the
                // wrapper and position i maps straight onto the CV rows.
                CvWrapper cvWrapper = (CvWrapper) (adapterView.getAdapter().getItem(i));
                ActivityNavigator.openCvDetailById(getActivity(), cvWrapper.resumeId);
            }
        });
        // The loader receives the list's scroll events.
        cvListView.setOnScrollListener(presenter);

        // click close
        view.findViewById(R.id.close).setOnClickListener(this);

        // filters
        filterMenu = (DropDownMenu) view.findViewById(R.id.dropdown_menu_view);
        // Any way the filter menu closes, the arrows are reset and each tab's selected state is
        // recomputed from the filter.
        filterMenu.setOnMenuViewDismissListener(new DropDownMenu.OnMenuViewDismissListener() {
            @Override
            public void onMenuDismissed() {
                updateFilterIndicators();
            }
        });

        filterFunctionView = view.findViewById(R.id.people_map_filter_function);
        filterLocationView = view.findViewById(R.id.people_map_filter_location);
        filterStateView = view.findViewById(R.id.people_map_filter_state);
        // All three tabs route through onClick, which opens menus 0, 1 and 2.
        filterFunctionView.setOnClickListener(this);
        filterLocationView.setOnClickListener(this);
        filterStateView.setOnClickListener(this);

        functionText = (TextView) view.findViewById(R.id.filter_function);
        locationText = (TextView) view.findViewById(R.id.filter_location);
        stateText = (TextView) view.findViewById(R.id.filter_state);

        // function
        ListView functionList = (ListView) inflater.inflate(R.layout.view_listview, filterMenu, false);
        functionAdapter = new FilterListAdapter(getActivity());
        functionList.setAdapter(functionAdapter);
        functionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                FilterItem item = (FilterItem) adapterView.getAdapter().getItem(i);
                // The highlight moves even when the value is unchanged; CVs reload only when
                // applyFunctionFilter reports a change.
                functionAdapter.setSelectedId(item.id);
                if (applyFunctionFilter(item)) {
                    loadCvList();
                }
                // Hiding fires the dismiss listener, which refreshes the tab indicators.
                filterMenu.hideMenu();
            }
        });

        // location
        ListView locationList = (ListView) inflater.inflate(R.layout.view_listview, filterMenu, false);
        locationAdapter = new FilterListAdapter(getActivity());
        // Location choices come only from the first province's child cities, so at least one
        // province must exist. The loop copies them because a List<City> is not assignable to
        // List<FilterItem> in Java generics.
        List<City> childCities = LocationRepository.getInstance().getProvinces().get(0).childCities;
        List<FilterItem> items = CollectionUtils.newArrayList();
        for (FilterItem child : childCities) {
            items.add(child);
        }
        locationAdapter.setItems(items);
        // Preselects "0", but filter.locationId starts as "". Picking the item with id "0"
        // therefore counts as a change: it sets locationId to "0" and reloads, and the tab still
        // shows as unselected because "0" means no location filter.
        locationAdapter.setSelectedId("0");
        locationList.setAdapter(locationAdapter);
        locationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                FilterItem item = (FilterItem) adapterView.getAdapter().getItem(i);
                locationAdapter.setSelectedId(item.id);
                if (applyLocationFilter(item)) {
                    loadCvList();
                }
                filterMenu.hideMenu();
            }
        });

        // state
        ListView stateList = (ListView) inflater.inflate(R.layout.view_listview, filterMenu, false);
        stateAdapter = new FilterListAdapter(getActivity());
        List<FilterItem> sItems = CollectionUtils.newArrayList();

        // Items are added in the order all, in duty, off duty, with ids from the STATE_ constants.
        FilterItem fi = new FilterItem();
        fi.id = STATE_ALL;
        fi.name = getString(R.string.all_state);
        sItems.add(fi);

        FilterItem fi1 = new FilterItem();
        fi1.id = STATE_IN_DUTY;
        fi1.name = getString(R.string.in_duty);
        sItems.add(fi1);

        FilterItem fi2 = new FilterItem();
        fi2.id = STATE_OFF_DUTY;
        fi2.name = getString(R.string.off_duty);
        sItems.add(fi2);

        stateAdapter.setItems(sItems);
        // Matches the initial stateValue of -1, which toStateValue maps to STATE_ALL.
        stateAdapter.setSelectedId(STATE_ALL);
        stateList.setAdapter(stateAdapter);
        stateList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                FilterItem item = (FilterItem) adapterView.getAdapter().getItem(i);
                stateAdapter.setSelectedId(item.id);
                if (applyStateFilter(item)) {
                    loadCvList();
                }
                filterMenu.hideMenu();
            }
        });

        // menuViews is a field that survives view recreation, so without clear() a second
        // onCreateView would append three more menus and shift the ids.
        menuViews.clear();
        menuViews.add(functionList);
        menuViews.add(locationList);
        menuViews.add(stateList);

        filterMenu.setDropDownMenu(menuViews);

        // company
        companyMenu = (DropDownMenu) view.findViewById(R.id.dropdown_title_view);
        companyListView = (ListView) inflater.inflate(R.layout.view_listview, companyMenu, false);
        companyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                PeopleMapCompanyItem company = (PeopleMapCompanyItem) adapterView.getAdapter().getItem(i);
                // switchCompany returns false for the current company, so nothing reloads.
                // Otherwise only the functions are fetched here, and onFunctionsLoaded then
                // restarts CV loading.
                companyAdapter.setSelectedId(company.id);
                if (switchCompany(company)) {
                    loadCompanyData();
                }
                companyMenu.hideMenu();
            }
        });
        // Assigned after the listener is set; that works because the listener reads companyAdapter
        // only on a click.
        companyAdapter = new FilterListAdapter(getActivity());
        companyListView.setAdapter(companyAdapter);

        List<View> companyViews = CollectionUtils.newArrayList();
        companyViews.add(companyListView);
        companyMenu.setDropDownMenu(companyViews);

        companyMenu.setOnMenuViewDismissListener(new DropDownMenu.OnMenuViewDismissListener() {
            @Override
            public void onMenuDismissed() {
                // Restores the down arrow on the title; onClick sets the up arrow when this menu
                // opens.
                titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_filter_white_arrow, 0);
            }
        });

        emptyView = view.findViewById(R.id.empty);
    }

    /**
     * Converts the current int back to its string id for the comparison. Example: stateValue -1
     * gives "all"; picking "in_duty" differs, so stateValue becomes 0 and the method returns true.
     */
    private boolean applyStateFilter(FilterItem item) {
        String selected = toStateValue(filter.stateValue);
        if (selected.equals(item.id)) {
            return false;
        } else {
            filter.stateValue = toStateId(item.id);
            return true;
        }
    }

    /**
     * Returns true only when the id differs; a null locationId never equals the item id, so it
     * always counts as a change.
     */
    private boolean applyLocationFilter(FilterItem item) {
        if (item.id.equals(filter.locationId)) {
            return false;
        } else {
            filter.locationId = item.id;
            return true;
        }
    }

    /**
     * Same rule as location: the filter is updated only when the picked id differs from
     * functionId.
     */
    private boolean applyFunctionFilter(FilterItem item) {
        if (item.id.equals(filter.functionId)) {
            return false;
        } else {
            filter.functionId = item.id;
            return true;
        }
    }

    /**
     * On a real switch the old filter is discarded, not edited, so function, location and state
     * choices all reset to their defaults for the new company.
     */
    private boolean switchCompany(PeopleMapCompanyItem company) {
        if (company.id.equals(filter.companyId)) {
            return false;
        }
        // The title changes at once, before the new company's functions have loaded.
        titleText.setText(company.corporation_name);
        filter = new PeopleMapFilter();
        // "" is used here and "0" in onItemsLoaded; updateFilterIndicators treats both as no
        // function filter.
        filter.functionId = "";
        filter.stateValue = -1;
        filter.locationId = "";
        filter.companyId = company.id;
        filter.companyName = company.corporation_name;

        // Resets the dropdown highlights and tab selection to match the fresh filter, since the
        // dismiss listener only runs when a menu closes.
        stateAdapter.setSelectedId(STATE_ALL);
        functionAdapter.setSelectedId("");
        locationAdapter.setSelectedId("0");
        filterFunctionView.setSelected(false);
        filterLocationView.setSelected(false);
        filterStateView.setSelected(false);
        return true;
    }

    private void loadCvList() {
        // Passes the current filter object; it is called only after a filter field has changed.
        presenter.startLoading(filter);
    }

    private void loadCompanyData() {
        // Reloads only the functions; the CV reload follows in onFunctionsLoaded.
        CompanyLoader.loadCompanyFunctions(filter.companyId, getBaseActivity(), this);
    }

    // -1 = all, 0 = in duty, 1 = off duty
    private String toStateValue(int statusValue) {
        // Any value other than 0 or 1 falls back to STATE_ALL; for example 5 maps to "all".
        String toStateValue = STATE_ALL;

        switch (statusValue) {
            case 0:
                toStateValue = STATE_IN_DUTY;
                break;
            case 1:
                toStateValue = STATE_OFF_DUTY;
                break;
            case -1:
                toStateValue = STATE_ALL;
                break;
        }

        return toStateValue;
    }

    private int toStateId(String stateValue) {
        // Unknown or null strings stay -1 (all). Calling equals on the constant avoids a
        // NullPointerException when stateValue is null.
        int id = -1;
        if (STATE_IN_DUTY.equals(stateValue)) {
            id = 0;
        } else if (STATE_OFF_DUTY.equals(stateValue)) {
            id = 1;
        }
        return id;
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Finishing the host activity closes the screen.
        if (vId == R.id.close) {
            getActivity().finish();
        } else if (vId == R.id.people_map_filter_function) {
            // The tab is highlighted and its arrow turned up even when openFilterMenu returns
            // early because the filter is still null. The arrow is set after openFilterMenu
            // because updateFilterIndicators inside it resets all three arrows.
            v.setSelected(true);
            openFilterMenu(0, v);
            functionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_filter_orange_up, 0);
        } else if (vId == R.id.people_map_filter_location) {
            v.setSelected(true);
            openFilterMenu(1, v);
            locationText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_filter_orange_up, 0);
        } else if (vId == R.id.people_map_filter_state) {
            v.setSelected(true);
            openFilterMenu(2, v);
            stateText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_filter_orange_up, 0);
        } else if (vId == R.id.title_text) {
            // Closes the filter menu first so that only one dropdown shows; the company menu holds
            // a single view, so its id is 0.
            if (filterMenu.isMenuShowing()) {
                filterMenu.hideMenu();
            }
            companyMenu.showMenu(0);
            titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_filter_white_arrow_up, 0);
        }
    }

    /**
     * Does nothing before the filter exists, or when the same menu is already open. Otherwise it
     * clears the other tabs' arrows through updateFilterIndicators, shows the menu and reselects
     * target, because the indicator pass may have deselected it.
     */
    private void openFilterMenu(int menuId, View target) {
        if (filter == null) {
            return;
        }
        if (filterMenu.isMenuShowing() && filterMenu.getCurrentMenuId() == menuId) {
            return;
        }
        updateFilterIndicators();
        filterMenu.showMenu(menuId);
        target.setSelected(true);
    }

    /**
     * A tab shows as selected only while its filter is active: function and location are inactive
     * when empty or "0", and state is inactive when negative.
     */
    private void updateFilterIndicators() {
        if (filter == null) {
            return;
        }
        functionText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_filter_arrow, 0);
        locationText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_filter_arrow, 0);
        stateText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.selector_filter_arrow, 0);

        if (TextUtils.isEmpty(filter.functionId) || "0".equals(filter.functionId)) {
            filterFunctionView.setSelected(false);
        } else {
            filterFunctionView.setSelected(true);
        }

        if (TextUtils.isEmpty(filter.locationId) || "0".equals(filter.locationId)) {
            filterLocationView.setSelected(false);
        } else {
            filterLocationView.setSelected(true);
        }

        if (filter.stateValue < 0) {
            filterStateView.setSelected(false);
        } else {
            filterStateView.setSelected(true);
        }
    }

    /**
     * Returns true when it closed a dropdown, with the filter menu checked first; the null checks
     * cover calls made before the view exists.
     */
    public boolean onBackPressed() {
        if (filterMenu != null && filterMenu.isMenuShowing()) {
            filterMenu.hideMenu();
            return true;
        }
        if (companyMenu != null && companyMenu.isMenuShowing()) {
            companyMenu.hideMenu();
            return true;
        }
        return false;
    }

    @Override
    public void onItemsLoaded(List<PeopleMapCompanyItem> items) {
        // A null or empty list leaves the filter null, so no functions or CVs load and the filter
        // menus stay closed.
        if (items == null || items.size() == 0) {
        } else {
            companies = items;

            // Each company load builds a new filter; stateValue -1 matches the preselected
            // STATE_ALL.
            filter = new PeopleMapFilter();
            filter.functionId = "0";
            filter.stateValue = -1;
            filter.locationId = "";

            // The argument company is not checked against the loaded list; its title was already
            // set in initViews.
            if (companyId != null) {
                filter.companyId = companyId;
                filter.companyName = companyName;
            } else {
                PeopleMapCompanyItem company = companies.get(0);
                filter.companyId = company.id;
                filter.companyName = company.corporation_name;

                titleText.setText(filter.companyName);
            }

            // The picker is enabled only when there is a choice. Each company's name field is
            // filled from corporation_name, the same field the state items fill for their labels.
            if (companies.size() > 1) {
                List<FilterItem> companyList = CollectionUtils.newArrayList();
                for (PeopleMapCompanyItem company : companies) {
                    company.name = company.corporation_name;
                    companyList.add(company);
                }
                companyAdapter.setItems(companyList);
                companyAdapter.setSelectedId(filter.companyId);

                titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_filter_white_arrow, 0);
                titleText.setOnClickListener(this);
            } else {
                titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                titleText.setOnClickListener(null);
            }

            // The next step of the load chain; onFunctionsLoaded continues it.
            CompanyLoader.loadCompanyFunctions(filter.companyId, getBaseActivity(), this);
        }
    }

    @Override
    public void onFunctionsLoaded(List<PeopleMapCompanyFunction> items) {
        List<FilterItem> functions = CollectionUtils.newArrayList();
        // A null list gives an empty function menu, but CV loading still starts below.
        if (items != null) {
            for (PeopleMapCompanyFunction item : items) {
                // The function's id is taken from first_function_tag_attr, so selection and
                // filter.functionId compare against that value.
                item.id = item.first_function_tag_attr;
                functions.add(item);
            }
        }
        functionAdapter.setItems(functions);
        functionAdapter.setSelectedId("0");

        // Both the first load and every company switch reach CV loading through this call.
        presenter.startLoading(filter);
    }

    @Override
    public void onPageLoaded(int page, List<PeopleMapCvItem> cvItems) {
        // Page 1 is a fresh query, so the old rows are cleared; later pages are appended.
        if (page == 1) {
            cvAdapter.clear();
        }
        if (cvItems != null && cvItems.size() >= 0) {
            List<CvWrapper> cvWrapperList = CollectionUtils.newArrayList();
            for (PeopleMapCvItem cvItem : cvItems) {
                cvWrapperList.add(CvWrapper.fromPeopleMap(cvItem));
            }
            cvAdapter.addItems(cvWrapperList);

        }

        // Uses the adapter's total rather than this page's size. Example: page 1 with zero items
        // leaves the count at 0, so the list becomes INVISIBLE, which keeps its layout space, and
        // the empty view appears. The checks skip redundant setVisibility calls.
        if (cvAdapter.getCount() > 0) {
            if (cvListView.getVisibility() != View.VISIBLE) {
                cvListView.setVisibility(View.VISIBLE);
            }
            if (emptyView.getVisibility() != View.GONE) {
                emptyView.setVisibility(View.GONE);
            }
        } else {
            if (cvListView.getVisibility() != View.INVISIBLE) {
                cvListView.setVisibility(View.INVISIBLE);
            }
            if (emptyView.getVisibility() != View.VISIBLE) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onLastPage() {
        // Hides only the inner loading content; the footer row itself stays in the list.
        loadingView.setVisibility(View.GONE);
    }

    private void registerStateReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.obrodor.tob.YUE_TA_SUC");// 约面成功
        intentFilter.addAction("com.obrodor.tob.NEI_TUI_SUC");// 内推成功
        getActivity().registerReceiver(receiver, intentFilter);
    }

    private void unregisterStateReceiver() {
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * The field initializer runs when the fragment is constructed, so receiver is non-null by the
     * time onCreate registers it. The cvAdapter checks cover broadcasts that arrive before
     * initViews has run.
     */
    private BroadcastReceiver receiver = new BaseBroadCastReceiver() {
        @Override
        protected void onReceiveAction(Context context, String action, Intent intent) {
            if (action.equals("com.obrodor.tob.YUE_TA_SUC")) {
                //标记简历已邀约
                if (cvAdapter != null) {
                    // Both actions read the CV id from the "resume_id" extra.
                    String resume_id = intent.getStringExtra("resume_id");
                    cvAdapter.markInvited(resume_id);
                }

            } else if (action.equals("com.obrodor.tob.NEI_TUI_SUC")) {
                //标记简历已内推
                if (cvAdapter != null) {
                    String hash_id = intent.getStringExtra("resume_id");
                    cvAdapter.markInterpolated(hash_id);
                }
            }
        }
    };
}
