/*
 * List adapter that renders City rows and tracks which cities are selected, either one city by id
 * or up to three at once. Selection state lives in fields keyed by city id: a single selected id,
 * and a set plus a map that change together in multiple mode. toggleCity is the click path and
 * applies the mode rules. updateSelection, selectCities and clearSelection change the set and map
 * directly. getView highlights any row whose id matches either form of selection.
 */
package com.obrodor.tob.location;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrodor.lib.Logger;
import com.obrodor.lib.collection.CollectionUtils;
import com.obrodor.lib.util.ToastUtils;
import com.obrodor.lib.widget.BaseListAdapter;
import com.obrodor.tob.beans.City;
import com.obrodor.tob.res.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Location 适配器
 */
public class CityListAdapter extends BaseListAdapter<City> {

    /**
     * Single-choice selection, set through setSelectedId and checked alongside selectedIds in
     * getView.
     */
    private String selectedId = "";
    /**
     * selectedIds and selectedCities hold the same keys and every mutation below updates both: the
     * set answers lookups and the map keeps the City objects for getSelectedCities.
     */
    private HashSet<String> selectedIds = new HashSet<>();
    private HashMap<String, City> selectedCities = new HashMap<>();
    // 0: 单选, 1: 多选
    private int mode = 0;

    public CityListAdapter(Context context) {
        super(context);
    }

    /**
     * Copies the map values into a new list, so changes to the returned list do not touch the
     * selection; the order follows HashMap iteration, not the order in which cities were picked.
     */
    public List<City> getSelectedCities() {
        List<City> cities = CollectionUtils.newArrayList();
        for (City city : selectedCities.values()) {
            cities.add(city);
        }

        return cities;
    }

    /**
     * Accepts only 0 (single) or 1 (multiple); any other value throws before the mode changes.
     */
    public void setMode(int mode) {
        if (mode != 0 && mode != 1) {
            throw new IllegalArgumentException("mode must be CityListView.MODE_SINGLE_CHOICE or CityListView.MODE_MULTIPLE_CHOICE");
        }

        this.mode = mode;
    }


    /**
     * Does not refresh the list. toggleCity calls notifyDataSetChanged after it, but other callers
     * must refresh the list themselves.
     */
    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    /**
     * Adds or removes without the three-city limit that toggleCity applies.
     */
    public void updateSelection(City city, boolean selected) {
        if (selected) {
            selectedIds.add(city.id);
            selectedCities.put(city.id, city);
        } else {
            selectedIds.remove(city.id);
            selectedCities.remove(city.id);
        }
        notifyDataSetChanged();
    }

    public void selectCities(List<City> cities) {
        for (City c : cities) {
            selectedIds.add(c.id);
            selectedCities.put(c.id, c);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns true when the selection changed and the list was refreshed, and false when the
     * multiple-mode limit is hit or the mode is unknown. In single mode only selectedId is
     * replaced. Example in multiple mode with three cities chosen: tapping a chosen one removes
     * it, while tapping a fourth shows the limit toast and leaves the selection unchanged.
     */
    public boolean toggleCity(City city) {
        if (mode == 0) {
            setSelectedId(city.id);
        } else if (mode == 1) {
            if (selectedIds.contains(city.id)) {
                selectedIds.remove(city.id);
                selectedCities.remove(city.id);
            } else {
                // 多选最多 3 个城市
                if (selectedIds.size() >= 3) {
                    ToastUtils.showShortToastRes(R.string.max_city_num_tip);
                    return false;
                }

                selectedIds.add(city.id);
                selectedCities.put(city.id, city);
            }
        } else {
            return false;
        }

        notifyDataSetChanged();
        return true;
    }

    public void clearSelection() {
        selectedIds.clear();
        selectedCities.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row may be passed in, so every visual property below is set in both branches.
        if (convertView == null) {
            convertView = ViewInflater.inflate(R.layout.item_list_city, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.city_name);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.city_selected_icon);

        City city = getItem(position);
        textView.setText(city.name);

        if (city.id.equals(selectedId) || selectedIds.contains(city.id)) {
            textView.setTextColor(context.getResources().getColor(R.color.text_color_orange));
            imageView.setVisibility(View.VISIBLE);
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.text_color_gray_light));
            imageView.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * 去掉字符串末尾的城市后缀（special_city 除外）
     *
     * @param str 目标字符串
     * @return 去掉后缀后的字符串
     */
    public static String stripCitySuffix(Context context, String str) {
        // Only the last character is compared, so city_suffix can match only if it is one
        // character long, and an empty str throws from charAt. Example: a four-character name
        // ending in the suffix comes back as its first three characters, unless it equals
        // special_city.
        String strEnd = String.valueOf(str.charAt(str.length() - 1));
        Logger.d("strEnd:" + strEnd);
        if (!context.getResources().getString(R.string.special_city).equals(str)) {
            if (strEnd.equals(context.getResources().getString(R.string.city_suffix))) {
                str = str.substring(0, str.length() - 1);
            }
        }
        Logger.d("str:" + str);
        return str;
    }
}
