/*
 * Shows a province list beside the cities of the selected province and reports a tapped city to a
 * CityFilter. Calls to setSelectedCityWithMode are applied at once when the views exist, and they
 * are always queued in cacheEntries. initViews replays that queue each time the view is created,
 * and clearSelection empties it. In single-city mode both lists scroll to the chosen city. The
 * scrolls are posted to a Handler so that they run after the current adapter changes.
 */
package com.obrodor.tob.location;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obrodor.lib.Logger;
import com.obrodor.lib.collection.CollectionUtils;
import com.obrodor.tob.base.BaseFragment;
import com.obrodor.tob.beans.City;
import com.obrodor.tob.beans.Province;
import com.obrodor.tob.res.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

/**
 * 地点列表选择Fragment
 */
public class CityListFragment extends BaseFragment {

    private ListView provinceListView;
    private ListView cityListView;

    private CityListAdapter cityAdapter;
    private ParentLocationAdapter provinceAdapter;

    private CityFilter cityChosenListener;

    /**
     * Holds calls to setSelectedCityWithMode. initViews replays them in order each time the views
     * are created.
     */
    List<CacheEntry> cacheEntries = CollectionUtils.newArrayList();

    /**
     * Set by the latest setSelectedCityWithMode call and applied to every replayed entry.
     */
    private boolean singleCityMode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_city_list, container, false);
        initViews(view);
        return view;
    }

    /**
     * 设置选择城市后的监听器
     */
    public void setCityChosenListener(CityFilter cityChosenListener) {
        this.cityChosenListener = cityChosenListener;
    }

    private void initViews(View v) {
        // Province data comes from LocationRepository. The city list first shows the first
        // province's cities, so the repository must hold at least one province.
        this.provinceAdapter = new ParentLocationAdapter(getActivity(), LocationRepository.getInstance().getProvinces());
        this.cityAdapter = new CityListAdapter(getActivity());
        this.cityAdapter.setData(LocationRepository.getInstance().getProvinces().get(0).childCities);

        this.provinceListView = (ListView) v.findViewById(R.id.filter_location_province);
        this.provinceListView.setAdapter(provinceAdapter);
        this.provinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);

                Province province = (Province) parent.getAdapter().getItem(position);
                // Moves the highlight to the tapped province and switches the city list to its
                // cities.
                provinceAdapter.setSelectedPosition(position);
                provinceAdapter.notifyDataSetInvalidated();
                cityAdapter.setData(province.childCities);

                NBSEventTraceEngine.onItemClickExit();
            }
        });

        this.cityListView = (ListView) v.findViewById(R.id.filter_location_city);
        this.cityListView.setAdapter(cityAdapter);
        this.cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                City city = (City) parent.getAdapter().getItem(position);
                if (cityChosenListener != null) {
                    // Only the tapped city is passed on; the adapter's selection is not changed
                    // here.
                    cityChosenListener.accept(city);
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        // Replay order matters: scrolling the province swaps the city data before the selection is
        // applied and the city list is scrolled.
        if (cacheEntries != null) {

            for (CacheEntry cacheEntry : cacheEntries) {
                if (singleCityMode) {
                    scrollProvinceTo(cacheEntry.provinceIndex);
                }
                cityAdapter.updateSelection(cacheEntry.city, cacheEntry.selected);
                if (singleCityMode) {
                    scrollCityTo(cacheEntry.cityIndex);
                }
            }


            Logger.debug("caches use");
        }

    }

    /**
     * 设置城市选中
     *
     * @param city     城市
     * @param selected 是否选中
     */
    public void setSelectedCity(City city, boolean selected) {
        // Multiple-selection form: nothing is scrolled and the queued entry carries no indexes.
        setSelectedCityWithMode(city, selected, false);

    }

    /**
     * 设置城市选中
     *
     * @param city         城市
     * @param selected     是否选中
     * @param isSingleCity 是否单选城市
     */
    public void setSelectedCityWithMode(City city, boolean selected, boolean isSingleCity) {
        singleCityMode = isSingleCity;
        Logger.debug("isSingleCity:" + singleCityMode);
        // cityAdapter is null before the view is created; in that case the call is only queued.
        if (cityAdapter != null) {

            int provinceIndex = 0;

            if (isSingleCity && provinceAdapter != null) {//单选一个城市时需滚动省份位置
                // Scrolling the province loads its cities into the adapter first, so the selection
                // and the city index below refer to that province.
                provinceIndex = findProvinceIndex(city);
                scrollProvinceTo(provinceIndex);
            }
            cityAdapter.updateSelection(city, selected);

            if (isSingleCity) {//单选一个城市时需滚动城市位置
                // If no province contains the city, both indexes fall back to 0.
                List<City> citys_ = LocationRepository.getInstance().getProvinces().get(provinceIndex).childCities;
                int cityIndex = findCityIndex(city, citys_);
                scrollCityTo(cityIndex);

            }

        }
        // The call is always queued, so that views created later replay it. The province and city
        // indexes are resolved now, and only in single-city mode.
        CacheEntry cacheEntry = new CacheEntry();
        cacheEntry.city = city;
        cacheEntry.selected = selected;
        if (isSingleCity) {
            // The indexes are computed again here because the block above runs only when the views
            // exist.
            int provinceIndex_ = findProvinceIndex(city);
            cacheEntry.provinceIndex = provinceIndex_;
            List<City> citys_ = LocationRepository.getInstance().getProvinces().get(provinceIndex_).childCities;
            cacheEntry.cityIndex = findCityIndex(city, citys_);
        }
        // Only clearSelection removes entries, so repeated calls build up and all of them replay
        // in order.
        cacheEntries.add(cacheEntry);
        Logger.debug("caches add");
    }

    public void clearSelection() {
        // Both lists return to the top before the queue and the adapter selection are cleared.
        scrollProvinceTo(0);
        scrollCityTo(0);
        cacheEntries.clear();
        if (cityAdapter != null) {
            cityAdapter.clearSelection();
        }
    }

    private class CacheEntry {
        City city;
        boolean selected;
        int provinceIndex;
        int cityIndex;
    }

    /**
     * Bound to the Looper of the thread that creates the fragment; posted scroll tasks run later
     * on that thread.
     */
    private Handler handler = new Handler();

    private void scrollProvinceTo(int pro) {
        // Does nothing until both adapters and the province list exist.
        if (cityAdapter == null || provinceAdapter == null || provinceListView == null) return;
        provinceAdapter.setSelectedPosition(pro);

        ProvinceScrollTask provinceScrollTask = new ProvinceScrollTask();
        provinceScrollTask.position = pro;
        // The scroll is posted rather than run now, so it happens after the adapter changes below.
        handler.post(provinceScrollTask);
        provinceAdapter.notifyDataSetInvalidated();
        // The city list follows the province. A province with null cities leaves the previous list
        // in place.
        List<City> citys = LocationRepository.getInstance().getProvinces().get(pro).childCities;
        if (citys != null) {
            cityAdapter.setData(citys);
        }
    }

    private void scrollCityTo(int pro) {
        // Posts without any checks; the task itself skips the scroll while the list is null.
        CityScrollTask cityScrollTask = new CityScrollTask();
        cityScrollTask.position = pro;
        handler.post(cityScrollTask);
    }

    //根据城市定位所在的位置
    private int findProvinceIndex(City city) {
        // Matches with contains, which compares by equals. Returns 0 both for the first province
        // and when no province contains the city.
        int index = 0;
        List<Province> provinces = LocationRepository.getInstance().getProvinces();
        if (provinces != null && provinces.size() > 0) {
            for (int i = 0; i < provinces.size(); i++) {
                if (provinces.get(i) != null) {
                    List<City> citys = provinces.get(i).childCities;
                    if (citys != null && citys.size() > 0 && citys.contains(city)) {
                        index = i;
                        break;
                    }
                }
            }
        }
        return index;
    }

    private int findCityIndex(City city, List<City> citys) {
        // Matches by id, so city.id must be non-null. Returns 0 when there is no match.
        int index = 0;
        if (citys != null && citys.size() > 0) {
            for (int i = 0; i < citys.size(); i++) {
                if (citys.get(i) != null) {
                    if (city.id.equals(citys.get(i).id)) {
                        index = i;
                        break;
                    }
                }
            }
        }
        return index;
    }

    private class ProvinceScrollTask implements Runnable {

        public int position;

        @Override
        public void run() {
            if (provinceListView != null) {
                // Reads the list field when the task runs, so a task posted before the view exists
                // does nothing.
                provinceListView.setSelection(position);
            }
        }
    }

    private class CityScrollTask implements Runnable {

        public int position;

        @Override
        public void run() {
            if (cityListView != null) {
                cityListView.setSelection(position);
            }
        }
    }
}
