/*
 * Builds a white city-picking panel: an inflated title bar with close and confirm buttons, a
 * single-choice `CityListView` below it, and a 50dp bottom bar with a reselect button and a
 * confirm button. Callers seed the selection with `setChosedCities`; both confirm buttons read the
 * current selection back from the list and hand it to the registered `SlideCityFilterListener`.
 * Close also goes to the listener, while reselect only clears the list's selection. Until
 * `setOnSlideCityFilterClick` sets a listener, close and confirm have no effect outside the view.
 */
package com.obrodor.tob.modules.cv.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrodor.lib.util.ScreenUtils;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.tob.beans.City;
import com.obrodor.tob.location.CityListView;
import com.obrodor.tob.res.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class SlideCityView extends RelativeLayout {

    /**
     * May be null; both callbacks check for it before calling.
     */
    private SlideCityFilterListener filterListener;
    private CityListView cityListView;

    public SlideCityView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        setBackgroundColor(Color.WHITE);
        View titleView = LayoutInflater.from(context).inflate(R.layout.view_city_slide_title, this, false);
        titleView.findViewById(R.id.close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                onCancelClick();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        titleView.findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                onConfirmClick();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // The title needs a generated id because the list's BELOW rule refers to it; it is set
        // before the list's params are built.
        titleView.setId(ScreenUtils.generateViewId());
        addView(titleView);

        cityListView = new CityListView(context);
        cityListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        LayoutParams listParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listParams.addRule(RelativeLayout.BELOW, titleView.getId());
        // The 50dp bottom margin matches the height of the bottom button bar, so the last list
        // rows are not covered by the buttons.
        listParams.bottomMargin = SystemUtils.dpToPx(context, 50);
        addView(cityListView, listParams);

        // Uses the screen width rather than this view's own width to split the bottom bar.
        int width = ScreenUtils.getScreenWidth();

        TextView actionView = new TextView(context);
        actionView.setId(ScreenUtils.generateViewId());
        actionView.setBackgroundColor(Color.WHITE);
        actionView.setTextColor(context.getResources().getColor(R.color.text_color_gray_light));
        actionView.setGravity(Gravity.CENTER);
        actionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        actionView.setText(R.string.rechose);
        actionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                onRechoseClick();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // The reselect button takes half the screen width, e.g. a 1080px-wide screen gives it
        // 540px.
        LayoutParams actionParams = new LayoutParams(width / 2, SystemUtils.dpToPx(context, 50));
        actionParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        actionParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        addView(actionView, actionParams);

        TextView okView = new TextView(context);
        okView.setId(ScreenUtils.generateViewId());
        okView.setBackgroundResource(R.color.main_orange);
        okView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        okView.setTextColor(context.getResources().getColor(R.color.text_color_white));
        okView.setText(R.string.dialog_confirm);
        okView.setGravity(Gravity.CENTER);
        okView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                onConfirmClick();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // MATCH_PARENT combined with RIGHT_OF stretches the confirm button from the reselect
        // button's right edge to the parent's right edge, filling the other half.
        LayoutParams okParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SystemUtils.dpToPx(context, 50));
        okParams.addRule(RelativeLayout.RIGHT_OF, actionView.getId());
        okParams.addRule(RelativeLayout.ALIGN_TOP, actionView.getId());
        addView(okView, okParams);

        View divider = new View(context);
        divider.setId(ScreenUtils.generateViewId());
        divider.setBackgroundResource(R.color.divider);
        // A 1px line placed directly above the reselect button separates the list from the button
        // bar.
        LayoutParams dividerParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        dividerParams.addRule(RelativeLayout.ABOVE, actionView.getId());
        addView(divider, dividerParams);
    }

    public void setChosedCities(List<City> chosedCities) {
        cityListView.setChoesdCities(chosedCities);
    }

    public void setOnSlideCityFilterClick(SlideCityFilterListener listener) {
        this.filterListener = listener;
    }

    /**
     * Clears the selection inside the list only; the listener is not told until confirm is
     * pressed.
     */
    private void onRechoseClick() {
        cityListView.clearChosen();
    }

    /**
     * Sends whatever the list currently holds as chosen, whether or not it changed since it was
     * seeded.
     */
    private void onConfirmClick() {
        List<City> list = cityListView.getChosedCities();
        if (filterListener != null) {
            filterListener.onCityChosed(list);
        }
    }

    private void onCancelClick() {
        if (filterListener != null) {
            filterListener.onCancelClick();
        }
    }

    /**
     * Callback for the panel: `onCancelClick` for the close button and `onCityChosed` with the
     * chosen list for either confirm button.
     */
    public interface SlideCityFilterListener {
        void onCancelClick();

        void onCityChosed(List<City> cities);
    }

}
