/*
 * Combines a province list, a city list and a strip of removable city tags, in single or multiple
 * choice mode. Tapping a province loads its cities. Tapping a city toggles it in CityListAdapter;
 * when that returns true, the city is reported to the listener and, in multiple mode, its tag is
 * added or removed. Each tag view holds its City in its tag and is reused through tagPool. The
 * strip and its divider show only while tags exist, and tapping a tag removes it and deselects the
 * city.
 */
package com.obrodor.tob.location;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrodor.lib.collection.CollectionUtils;
import com.obrodor.lib.percent.PercentLinearLayout;
import com.obrodor.tob.beans.City;
import com.obrodor.tob.beans.Province;
import com.obrodor.tob.res.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

/**
 * 城市列表视图
 */

public class CityListView extends RelativeLayout {

    public static final int MODE_SINGLE_CHOICE = 0;
    public static final int MODE_MULTIPLE_CHOICE = 1;

    /**
     * Defaults to 0, which is MODE_SINGLE_CHOICE, until setChoiceMode is called.
     */
    private int choiceMode;

    private ListView provinceListView;
    private ListView cityListView;

    private CityListAdapter cityAdapter;
    private ParentLocationAdapter provinceAdapter;

    private CityFilter chosenListener;

    private RelativeLayout chosenLayout;

    private TextView chosenCountText;
    private PercentLinearLayout chosenTagsLayout;

    private View chosenDivider;

    /**
     * Tag views removed from the strip wait here until addChosenTag reuses them.
     */
    private List<View> tagPool = CollectionUtils.newArrayList();

    private OnClickListener tagClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            removeChosenTag(v);
            NBSEventTraceEngine.onClickEventExit();
        }
    };

    public CityListView(Context context) {
        super(context);

        initViews(context);
    }

    public CityListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    public CityListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context);
    }

    public void setOnCityChosedListener(CityFilter chosenListener) {
        this.chosenListener = chosenListener;
    }

    public void setChoiceMode(int mode) {
        // Any value other than the two MODE constants throws IllegalArgumentException.
        if (mode != MODE_SINGLE_CHOICE && mode != MODE_MULTIPLE_CHOICE) {
            throw new IllegalArgumentException("mode must be CityListView.MODE_SINGLE_CHOICE or CityListView.MODE_MULTIPLE_CHOICE");
        }

        choiceMode = mode;
        cityAdapter.setMode(choiceMode);
    }

    public void setChoesdCities(List<City> cities) {
        // The adapter gets the selection in both modes. Tags are rebuilt only in multiple mode,
        // replacing any shown before.
        cityAdapter.selectCities(cities);

        if (choiceMode == MODE_MULTIPLE_CHOICE) {
            chosenTagsLayout.removeAllViews();
            for (City city : cities) {
                addChosenTag(city);
            }
        }
    }

    public void clearChosen() {
        // Hides the strip and divider and clears the adapter selection; the count text is left
        // unchanged.
        chosenTagsLayout.removeAllViews();
        chosenLayout.setVisibility(GONE);
        chosenDivider.setVisibility(GONE);
        cityAdapter.clearSelection();
    }

    public List<City> getChosedCities() {
        return cityAdapter.getSelectedCities();
    }

    private void initViews(Context context) {
        inflate(context, R.layout.view_city_list, this);

        chosenLayout = (RelativeLayout) findViewById(R.id.chosed_city_layout);

        chosenCountText = (TextView) findViewById(R.id.chosed_city_num);

        chosenTagsLayout = (PercentLinearLayout) findViewById(R.id.chosed_city_tags);

        chosenDivider = findViewById(R.id.top_chosed_tag_divider);

        // Uses the provinces "with all". The first entry supplies the initial cities, so this list
        // must not be empty.
        List<Province> provinces = LocationRepository.getInstance().getProvincesWithAll();
        provinceAdapter = new ParentLocationAdapter(context, provinces);
        cityAdapter = new CityListAdapter(context);
        cityAdapter.setData(provinces.get(0).childCities);

        provinceListView = (ListView) findViewById(R.id.filter_location_province);
        provinceListView.setAdapter(provinceAdapter);
        provinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);

                // A tap on the province that is already selected is ignored, so the city list
                // keeps its scroll position.
                if (position == provinceAdapter.getSelectedPosition()) {
                    NBSEventTraceEngine.onItemClickExit();
                    return;
                }

                Province province = (Province) parent.getAdapter().getItem(position);
                provinceAdapter.setSelectedPosition(position);
                provinceAdapter.notifyDataSetInvalidated();
                cityAdapter.setData(province.childCities);
                // The city list goes back to the top whenever the province changes.
                cityListView.setSelection(0);
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        cityListView = (ListView) findViewById(R.id.filter_location_city);
        cityListView.setAdapter(cityAdapter);
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                City city = (City) parent.getAdapter().getItem(position);

                // The tags and the listener are updated only when the adapter reports a change.
                if (cityAdapter.toggleCity(city)) {
                    if (choiceMode == MODE_MULTIPLE_CHOICE) {
                        toggleChosenCity(city);
                    }

                    if (chosenListener != null) {
                        chosenListener.accept(city);
                    }
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    private void toggleChosenCity(City city) {
        // findViewWithTag compares tags with equals. A city that already has a tag is removed;
        // otherwise a tag is added.
        View view = chosenTagsLayout.findViewWithTag(city);
        if (view != null) {
            removeChosenTag(view);
        } else {
            addChosenTag(city);
        }
    }

    private void removeChosenTag(View view) {
        City city = (City) view.getTag();
        // The view's tag is cleared before it goes into the pool, so findViewWithTag can no longer
        // match it.
        cityAdapter.updateSelection(city, false);
        chosenTagsLayout.removeView(view);
        view.setTag(null);
        tagPool.add(view);

        // Removing the last tag hides the strip and divider, and the count then shows 0.
        if (chosenTagsLayout.getChildCount() == 0) {
            chosenLayout.setVisibility(GONE);
            chosenDivider.setVisibility(GONE);
        }

        chosenCountText.setText(String.valueOf(chosenTagsLayout.getChildCount()));
    }

    private void addChosenTag(City city) {
        if (chosenLayout.getVisibility() != VISIBLE) {
            chosenLayout.setVisibility(VISIBLE);
            chosenDivider.setVisibility(VISIBLE);
        }

        // Pooled views are reused first, oldest first; a new view is inflated only when the pool
        // is empty.
        View view = tagPool.size() > 0 ? tagPool.remove(0) : createTagView(getContext(), tagClickListener);
        chosenTagsLayout.addView(view);

        TextView nameView = (TextView) view.findViewById(R.id.city_name);
        nameView.setText(city.name);

        chosenCountText.setText(String.valueOf(chosenTagsLayout.getChildCount()));

        // The tag is set last; from this point findViewWithTag can find this view by its city.
        view.setTag(city);
    }

    private View createTagView(Context context, OnClickListener clickListener) {
        // Inflated with the strip as parent for its layout params but not attached; addChosenTag
        // attaches it.
        View view = LayoutInflater.from(context).inflate(R.layout.view_city_chosed_tag, chosenTagsLayout, false);
        view.setOnClickListener(clickListener);
        return view;
    }
}
