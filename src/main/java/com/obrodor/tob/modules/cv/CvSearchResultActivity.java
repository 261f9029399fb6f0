/*
 * Searches with params taken from the intent through CvSearchLoader, which is also the list's
 * scroll listener and answers through onResults. The filter choice is held in two maps: singles,
 * with one item per category key, and multiples, with a list per key. Both the lazily built top
 * panels and the slide sheet read and replace these maps. Every confirm leads to applyFilters,
 * which rewrites all the filter fields of the same params object and searches again. The first
 * facet that carries locations fills the location, source and function options. A broadcast
 * receiver registered for the activity's whole life updates candidate names.
 */
package com.obrodor.tob.modules.cv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obrodor.lib.BaseBroadCastReceiver;
import com.obrodor.lib.collection.CollectionUtils;
import com.obrodor.lib.dialog.SlideSheet;
import com.obrodor.tob.activities.ActivityNavigator;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.CvSearchFacet;
import com.obrodor.tob.beans.CvWrapper;
import com.obrodor.tob.beans.FilterItem;
import com.obrodor.tob.modules.cv.widget.CvHighlightAdapter;
import com.obrodor.tob.modules.cv.widget.SlideFilterView;
import com.obrodor.tob.modules.cv.widget.TopFilterCurrentCity;
import com.obrodor.tob.modules.cv.widget.TopFilterDegreeView;
import com.obrodor.tob.modules.cv.widget.TopFilterIndustryView;
import com.obrodor.tob.modules.cv.widget.TopFilterLocationView;
import com.obrodor.tob.modules.cv.widget.TopFilterView;
import com.obrodor.tob.res.R;
import com.obrodor.tob.widget.SlideSheetCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keyword search results, paged on scroll, with the keywords highlighted and resumes already read
 * greyed. The search comes as cv_search_params (a stored search) or cv_search_keyword. The top
 * panels (industry, degree, location) and the slide-out sheet (every filter) share one selection,
 * kept by category key as SlideFilterView keeps it; each confirm writes it into the params and
 * searches again.
 */
public class CvSearchResultActivity extends BaseActivity implements CvSearchLoader.SearchCallback {

    /**
     * One object serves the whole screen: applyFilters overwrites its filter fields in place,
     * while the keyword from the intent stays.
     */
    private CvSearchParams params;
    private CvSearchLoader loader;
    private CvHighlightAdapter adapter;
    private ListView listView;
    private ViewGroup panelContainer;
    /**
     * The panel now in panelContainer, or null when none is shown. It is compared by identity to
     * toggle panels and to decide whether back is consumed.
     */
    private TopFilterView shownPanel;
    private TopFilterIndustryView industryPanel;
    private TopFilterDegreeView degreePanel;
    /**
     * Typed as TopFilterView because it holds either a TopFilterCurrentCity or a
     * TopFilterLocationView, depending on whether the facet gave locations.
     */
    private TopFilterView locationPanel;
    /**
     * Set each time the sheet is shown, so the confirm listener can dismiss the sheet through this
     * field.
     */
    private SlideSheet filterSheet;

    /**
     * Categories where a single item is chosen (source, function, update time, work years, gender,
     * age, pay, status and the picked location); a missing key means no filter.
     */
    private HashMap<String, FilterItem> singles = new HashMap<>();
    /**
     * Categories where several items can be chosen (industry, degree and city); each list becomes
     * a comma-joined id string.
     */
    private HashMap<String, List<FilterItem>> multiples = new HashMap<>();

    /**
     * Options from the facet of the first results: one location per kind (current, expected,
     * registered), the sources and the functions. They stay while filters narrow the results.
     */
    private List<FilterItem> locations;
    private List<FilterItem> sources;
    private List<FilterItem> functions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cv_search_result);
        // A stored search brings all its filters; otherwise only the keyword is set and the other
        // fields keep their defaults.
        params = (CvSearchParams) getIntent().getSerializableExtra("cv_search_params");
        if (params == null) {
            params = new CvSearchParams();
            params.keyword = getIntent().getStringExtra("cv_search_keyword");
        }
        setupTitleBar(params.keyword);
        panelContainer = (ViewGroup) findViewById(R.id.filter_panel);
        listView = (ListView) findViewById(R.id.cv_list);
        adapter = new CvHighlightAdapter(this);
        listView.setAdapter(adapter);
        loader = new CvSearchLoader(this, this);
        // Scroll events go to the loader, which fetches further pages.
        listView.setOnScrollListener(loader);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CvWrapper wrapper = adapter.getItem(position);
                // The row is marked read before notifyDataSetChanged, so it greys at once, before
                // the detail screen opens.
                CvReadStore.getInstance().markRead(wrapper.resumeId);
                adapter.notifyDataSetChanged();
                ActivityNavigator.openCvDetail(CvSearchResultActivity.this, wrapper.resumeId, null, null, CvConstants.FROM_SEARCH);
            }
        });
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTopClick(v.getId());
            }
        };
        findViewById(R.id.search_filter_industry).setOnClickListener(clickListener);
        findViewById(R.id.search_filter_degree).setOnClickListener(clickListener);
        findViewById(R.id.search_filter_location).setOnClickListener(clickListener);
        findViewById(R.id.search_filter_more).setOnClickListener(clickListener);
        // Unregistered only in onDestroy, so names still reach the adapter while the detail screen
        // is in front.
        registerReceiver(nameReceiver, new IntentFilter("com.obrodor.tob.GET_NAME_SUC"));
        // The first search runs with the params exactly as they came in.
        loader.startSearch(params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(nameReceiver);
    }

    private void onTopClick(int id) {
        if (id == R.id.search_filter_industry) {
            if (industryPanel == null) {
                industryPanel = new TopFilterIndustryView(this);
                industryPanel.setTopFilterViewCallback(new PanelCallback(CvConstants.INDUSTRY_KEY, false));
            }
            // The panel gets a copy, so its edits leave the selection alone until it confirms; a
            // missing entry becomes an empty list.
            showPanel(industryPanel, copyOf(multiples.get(CvConstants.INDUSTRY_KEY)));
        } else if (id == R.id.search_filter_degree) {
            if (degreePanel == null) {
                degreePanel = new TopFilterDegreeView(this);
                degreePanel.setTopFilterViewCallback(new PanelCallback(CvConstants.DEGREE_KEY, false));
            }
            showPanel(degreePanel, copyOf(multiples.get(CvConstants.DEGREE_KEY)));
        } else if (id == R.id.search_filter_location) {
            showLocationPanel();
        } else if (id == R.id.search_filter_more) {
            // Any open top panel closes before the sheet shows.
            hidePanel();
            // The sheet receives the live maps; the option lists are still null if no facet has
            // arrived.
            filterSheet = SlideSheetCreator.showSearchFilterSheet(this, singles, multiples, locations, functions, sources,
                    new SlideFilterView.FilterConfirmListener() {
                        @Override
                        public void onFilterConfirm(HashMap<String, FilterItem> chosenSingles, HashMap<String, List<FilterItem>> chosenMultiples) {
                            // The sheet keeps changing its own maps, so the selection takes copies.
                            singles = new HashMap<>(chosenSingles);
                            multiples = new HashMap<>(chosenMultiples);
                            filterSheet.dismiss();
                            applyFilters();
                        }
                    });
        }
    }

    /**
     * With locations from the facet, one of them is picked (as the sheet's current_city section
     * does); without, any cities (its city section).
     */
    private void showLocationPanel() {
        if (locations != null) {
            // The panel is replaced when it is a TopFilterLocationView, or when there is none, so
            // the location tab switches kind once locations exist.
            if (!(locationPanel instanceof TopFilterCurrentCity)) {
                locationPanel = new TopFilterCurrentCity(this);
                locationPanel.setTopFilterViewCallback(new PanelCallback(CvConstants.CURRENT_CITY_KEY, true));
            }
            ((TopFilterCurrentCity) locationPanel).setDatas(locations);
            FilterItem chosen = singles.get(CvConstants.CURRENT_CITY_KEY);
            // The single chosen location is wrapped in a list, because panels take a list of
            // chosen items.
            List<FilterItem> chosenItems = CollectionUtils.newArrayList();
            if (chosen != null) {
                chosenItems.add(chosen);
            }
            showPanel(locationPanel, chosenItems);
        } else {
            if (locationPanel == null) {
                locationPanel = new TopFilterLocationView(this);
                locationPanel.setTopFilterViewCallback(new PanelCallback(CvConstants.CITY_KEY, false));
            }
            showPanel(locationPanel, copyOf(multiples.get(CvConstants.CITY_KEY)));
        }
    }

    /**
     * A second tap on the tab of the panel shown closes it.
     */
    private void showPanel(TopFilterView panel, List<FilterItem> chosen) {
        // This is an identity check: tapping industry twice closes it, while tapping degree while
        // industry shows swaps the panels.
        if (shownPanel == panel) {
            hidePanel();
            return;
        }
        // The container only ever holds one panel.
        panelContainer.removeAllViews();
        panelContainer.addView(panel);
        panel.setAlreadyChosedItems(chosen);
        shownPanel = panel;
        panelContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Returns whether a panel was closed, which lets a back press be consumed.
     */
    private boolean hidePanel() {
        if (shownPanel == null) {
            return false;
        }
        panelContainer.removeAllViews();
        panelContainer.setVisibility(View.GONE);
        shownPanel = null;
        return true;
    }

    private static List<FilterItem> copyOf(List<FilterItem> items) {
        // Copying keeps a panel from editing the lists held in multiples.
        return items == null ? new ArrayList<FilterItem>() : new ArrayList<>(items);
    }

    /**
     * Binds a panel to its category key and says whether its result goes into singles, where only
     * the first item is kept, or into multiples, where the whole list is kept.
     */
    private class PanelCallback implements TopFilterView.FilterViewCallback {
        private final String key;
        private final boolean single;

        PanelCallback(String key, boolean single) {
            this.key = key;
            this.single = single;
        }

        @Override
        public void onFilterConfirmed(List<FilterItem> items) {
            if (!single) {
                // A null or empty list is stored as is, and idsOf turns it into an empty string.
                multiples.put(key, items);
            } else if (items == null || items.isEmpty()) {
                // For a single-item category, confirming with nothing chosen removes that key,
                // which clears the filter.
                singles.remove(key);
            } else {
                singles.put(key, items.get(0));
            }
            hidePanel();
            applyFilters();
        }

        @Override
        public void onViewClicked(TopFilterView view) {
            // Closes the panel and leaves the selection as it was.
            hidePanel();
        }
    }

    /**
     * Writes the whole selection into the params (several items of one category joined by
     * commas; the picked location by its kind) and searches again from page 1.
     */
    private void applyFilters() {
        // Every field is rewritten each time, so a category missing from the maps clears its
        // filter to an empty string.
        params.showSrcAttr = idOf(singles.get(CvConstants.SOURCE_KEY));
        params.allFunctionTagAttr = idOf(singles.get(CvConstants.FUNCTION_KEY));
        params.industry = idsOf(multiples.get(CvConstants.INDUSTRY_KEY));
        params.feLocation = idsOf(multiples.get(CvConstants.CITY_KEY));
        params.edu = idsOf(multiples.get(CvConstants.DEGREE_KEY));
        params.updatedAt = idOf(singles.get(CvConstants.UPDATE_TIME_KEY));
        params.workYear = idOf(singles.get(CvConstants.WORK_YEAR_KEY));
        params.gender = idOf(singles.get(CvConstants.GENDER_KEY));
        params.age = idOf(singles.get(CvConstants.AGE_KEY));
        params.hopeMoney = idOf(singles.get(CvConstants.HOPE_MONEY_KEY));
        params.currentStatus = idOf(singles.get(CvConstants.CURRENT_STATUS_KEY));
        // The picked location sets exactly one of the three location fields by its type. For
        // example, an item typed CURRENT_KEY with id 12 gives currentLocationAttr 12 and empty
        // expectant and register fields. With no location, kind is empty, none of the equals
        // checks match, and location.id is never read.
        FilterItem location = singles.get(CvConstants.CURRENT_CITY_KEY);
        String kind = location == null ? "" : location.type;
        params.currentLocationAttr = CvConstants.CURRENT_KEY.equals(kind) ? location.id : "";
        params.expectantLocationAttr = CvConstants.EXPECT_KEY.equals(kind) ? location.id : "";
        params.registerLocationAttr = CvConstants.REGISTER_KEY.equals(kind) ? location.id : "";
        loader.startSearch(params);
    }

    private static String idOf(FilterItem item) {
        return item == null ? "" : item.id;
    }

    private static String idsOf(List<FilterItem> items) {
        // Items with ids 3, 7 and 9 give "3,7,9"; a null or empty list gives an empty string.
        StringBuilder builder = new StringBuilder();
        if (items != null) {
            for (FilterItem item : items) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(item.id);
            }
        }
        return builder.toString();
    }

    @Override
    public void onResults(List<CvWrapper> results, CvSearchFacet facet, List<String> highlights) {
        // The highlights go along with the rows, so the adapter can mark the keywords.
        adapter.setData(results, highlights);
        // The empty view is attached only after the first answer, so it does not show before
        // results arrive.
        listView.setEmptyView(findViewById(R.id.empty));
        // A null locations field marks that no facet has been taken yet. A facet with no location
        // leaves it null, so a later facet is read again and replaces sources and functions as
        // well.
        if (locations == null && facet != null) {
            List<FilterItem> found = CollectionUtils.newArrayList();
            addFirst(found, facet.current_location_attr, CvConstants.CURRENT_KEY);
            addFirst(found, facet.expectant_location_attr, CvConstants.EXPECT_KEY);
            addFirst(found, facet.register_location_attr, CvConstants.REGISTER_KEY);
            // An empty list is kept as null, so showLocationPanel falls back to the city panel.
            locations = found.isEmpty() ? null : found;
            sources = facet.show_src_attr;
            functions = facet.all_function_tag_info;
        }
    }

    /**
     * The first location of a kind, typed by that kind, which the location panel tells apart.
     */
    private static void addFirst(List<FilterItem> found, List<FilterItem> facetItems, String kind) {
        if (facetItems != null && !facetItems.isEmpty()) {
            FilterItem item = facetItems.get(0);
            // The type is set on the facet's own item; applyFilters later reads it to choose the
            // location field.
            item.type = kind;
            found.add(item);
        }
    }

    @Override
    public void onError() {
    }

    @Override
    protected boolean shouldInterceptBack() {
        // Back closes an open panel first and otherwise proceeds normally.
        return hidePanel();
    }

    /**
     * A purchase on the detail screen brings the candidate's real name.
     */
    private BroadcastReceiver nameReceiver = new BaseBroadCastReceiver() {
        @Override
        protected void onReceiveAction(Context context, String action, Intent intent) {
            // Passes the broadcast's resume id and new name to the adapter.
            adapter.updateName(intent.getStringExtra("resume_id"), intent.getStringExtra("cv_name"));
        }
    };
}
