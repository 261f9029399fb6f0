/*
 * Two-tab screen base: onCreateView inflates a layout with a back button, a TabHost and a
 * ViewPager, builds one tab per title from getTabTitleIds, attaches the subclass adapter, then
 * calls the onViewsReady hook. Tab changes move the pager and page swipes move the tab, so both
 * stay on the same index; back finishes the host activity.
 */
package com.obrodor.tob.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.obrodor.lib.util.SystemUtils;
import com.obrodor.lib.widget.TabContentView;
import com.obrodor.tob.activities.TabViewFactory;
import com.obrodor.tob.res.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public abstract class BaseTwoTabFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, TabHost.OnTabChangeListener {

    private ViewPager viewPager;
    private TabHost tabHost;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_two_tab, container, false);
        setupViews(contentView);
        onViewsReady();
        return contentView;
    }

    private void setupViews(View contentView) {
        contentView.findViewById(R.id.back).setOnClickListener(this);
        tabHost = (TabHost) contentView.findViewById(android.R.id.tabhost);
        // setup() must run before addTab when the TabHost comes from a layout.
        tabHost.setup();
        viewPager = (ViewPager) contentView.findViewById(R.id.real_content);
        viewPager.setOnPageChangeListener(this);
        // Only indexes 0 and 1 are read; each title's string is also the tab's tag, and the tab
        // order 0, 1 matches the pager's page positions.
        int[] resIds = getTabTitleIds();
        tabHost.addTab(tabHost.newTabSpec(getString(resIds[0]))
                .setIndicator(TabViewFactory.createTabItem(resIds[0], 1, tabHost.getTabWidget(), SystemUtils.dpToPx(getActivity(), 45)))
                .setContent(new TabContentView(getActivity())));

        tabHost.addTab(tabHost.newTabSpec(getString(resIds[1]))
                .setIndicator(TabViewFactory.createTabItem(resIds[1], 2, tabHost.getTabWidget(), SystemUtils.dpToPx(getActivity(), 45)))
                .setContent(new TabContentView(getActivity())));
        tabHost.setOnTabChangedListener(this);

        viewPager.setAdapter(createPagerAdapter());
    }

    protected void onViewsReady() {
    }

    protected abstract PagerAdapter createPagerAdapter();

    protected abstract int[] getTabTitleIds();

    @Override
    public void onClick(View v) {
        // The NBS enter and exit calls bracket each click for tracing.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.back:
                getActivity().finish();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        NBSEventTraceEngine.onPageSelectedEnter(position, this);
        TabWidget widget = tabHost.getTabWidget();
        int oldFocusability = widget.getDescendantFocusability();
        // Focus is blocked in the tab widget while a swipe switches the tab and restored
        // afterwards, so the tab strip does not take focus.
        widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        tabHost.setCurrentTab(position);
        widget.setDescendantFocusability(oldFocusability);
        NBSEventTraceEngine.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabChanged(String tabId) {
        // Tab and page share an index; selecting the current page or tab again fires no further
        // change, so the two listeners do not loop.
        int position = tabHost.getCurrentTab();
        viewPager.setCurrentItem(position);
    }
}
