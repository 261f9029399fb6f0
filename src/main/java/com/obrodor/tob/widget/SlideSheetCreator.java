/*
 * Two static show methods each build a SlideSheet subclass, store its data and listener directly
 * in fields, show it through the activity's support fragment manager, and return it so the caller
 * can dismiss it later. Each sheet builds its content view from those fields in
 * onCreateContentView. The data lives only in fields, not in a Bundle. So when the listener field
 * is null, whether after the system recreates the sheet or because the caller passed null, the
 * sheet dismisses itself and returns an empty view.
 */
package com.obrodor.tob.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrodor.lib.dialog.SlideSheet;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.City;
import com.obrodor.tob.beans.FilterItem;
import com.obrodor.tob.modules.cv.widget.SlideCityView;
import com.obrodor.tob.modules.cv.widget.SlideFilterView;

import java.util.HashMap;
import java.util.List;

public class SlideSheetCreator {

    /**
     * The last three lists map by position to filterList1, filterList2 and filterList3, and
     * SlideFilterView.setViews receives them in the same order; passing a null listener closes the
     * sheet as soon as it builds its view.
     */
    public static SlideSheet showSearchFilterSheet(BaseActivity activity, HashMap<String, FilterItem> source,
                                                   HashMap<String, List<FilterItem>> sub_source, List<FilterItem> count_filter, List<FilterItem> language_filter, List<FilterItem> university_degree1_filter,
                                                   SlideFilterView.FilterConfirmListener listener) {
        SlideSheet sheet =
                SearchFilterSlideSheet.newInstance(source, sub_source, count_filter, language_filter, university_degree1_filter, listener);
        // Needs a BaseActivity because the sheet is shown through its support fragment manager.
        sheet.show(activity.getSupportFragmentManager());
        return sheet;
    }

    public static class SearchFilterSlideSheet extends SlideSheet {

        private HashMap<String, FilterItem> filterMap;
        private HashMap<String, List<FilterItem>> subFilterMap;
        private List<FilterItem> filterList1;
        private List<FilterItem> filterList2;
        private List<FilterItem> filterList3;
        private SlideFilterView.FilterConfirmListener filterCallback;

        /**
         * A static factory with a no-argument constructor, as Android requires for fragments it
         * may recreate; the fields set here are not restored on recreation.
         */
        public static SearchFilterSlideSheet newInstance(HashMap<String, FilterItem> filterMap,
                                                         HashMap<String, List<FilterItem>> subFilterMap, List<FilterItem> filterList1, List<FilterItem> filterList2, List<FilterItem> filterList3, SlideFilterView.FilterConfirmListener filterCallback) {
            SearchFilterSlideSheet sheet = new SearchFilterSlideSheet();
            sheet.filterMap = filterMap;
            sheet.subFilterMap = subFilterMap;
            sheet.filterList1 = filterList1;
            sheet.filterList2 = filterList2;
            sheet.filterList3 = filterList3;
            sheet.filterCallback = filterCallback;
            return sheet;
        }

        @Override protected View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container,
                                                     @Nullable Bundle savedInstanceState) {
            // Restored after the activity is rebuilt, the sheet has lost its fields, so it closes.
            if (filterCallback == null) {
                dismiss();
                // A bare View is returned so the method still yields a view while the sheet
                // closes.
                return new View(getActivity());
            }
            SlideFilterView filterView = new SlideFilterView(getActivity());
            filterView.setViews(getActivity(), filterMap, subFilterMap, filterList1, filterList2, filterList3, filterCallback);
            return filterView;
        }
    }

    /**
     * A null callback makes the sheet dismiss itself immediately, because onCreateContentView
     * treats a null cityListener as a lost state.
     */
    public static SlideSheet showCityPickerSheet(BaseActivity activity, List<City> data,
                                                 SlideCityView.SlideCityFilterListener callback) {
        SlideSheet sheet = CityPickerSlideSheet.newInstance(data, callback);
        sheet.show(activity.getSupportFragmentManager());
        return sheet;
    }

    public static class CityPickerSlideSheet extends SlideSheet {

        private List<City> cities;
        private SlideCityView.SlideCityFilterListener cityListener;

        public static CityPickerSlideSheet newInstance(List<City> cities,
                                                       SlideCityView.SlideCityFilterListener cityListener) {
            CityPickerSlideSheet sheet = new CityPickerSlideSheet();
            sheet.cities = cities;
            sheet.cityListener = cityListener;
            return sheet;
        }

        @Override protected View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container,
                                                     @Nullable Bundle savedInstanceState) {
            // Restored after the activity is rebuilt, the sheet has lost its fields, so it closes.
            if (cityListener == null) {
                dismiss();
                return new View(getActivity());
            }
            SlideCityView cityView = new SlideCityView(getActivity());
            // The given cities are passed to the view as its chosen cities before the listener is
            // attached.
            cityView.setChosedCities(cities);
            cityView.setOnSlideCityFilterClick(cityListener);
            return cityView;
        }
    }
}
