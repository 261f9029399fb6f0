/*
 * Hosts two child tabs inside a fragment tab host and passes refresh requests on to whichever
 * child is showing. setupTabs builds both tabs when the view is created, and the tab host creates
 * each tab's fragment class under that tab's tag. refreshTab and the tab-change callback both look
 * up the current child by that tag in the child fragment manager, and call its refreshTab when it
 * is a BaseTabFragment.
 */
package com.obrodor.tob.deprecated;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.obrodor.lib.Logger;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.lib.widget.DFragmentTabHost;
import com.obrodor.tob.activities.TabViewFactory;
import com.obrodor.tob.base.BaseTabFragment;
import com.obrodor.tob.modules.flow.FlowInterviewFragment;
import com.obrodor.tob.modules.flow.FlowManagementFragment;
import com.obrodor.tob.res.R;

public class HomeFlowFragment extends BaseTabFragment implements TabHost.OnTabChangeListener {
    private DFragmentTabHost tabHost;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home_tab_flow, container, false);
        setupTabs(root);
        return root;
    }

    private void readArguments() {
        getArguments();
    }

    private void setupTabs(View root) {
        tabHost = (DFragmentTabHost) root.findViewById(android.R.id.tabhost);
        // The child fragment manager makes the tab fragments belong to this fragment. setup must
        // run before any addTab call.
        tabHost.setup(getActivity(), getChildFragmentManager(), android.R.id.tabcontent);

        TabHost.TabSpec tab1 = tabHost.newTabSpec(getString(R.string.flow_top_tab_interview));
        // The tab tag is the localized title string, so the same string later finds the child
        // fragment by tag. The indicator size is 45dp converted to pixels.
        tab1.setIndicator(TabViewFactory.createTabItem(R.string.flow_top_tab_interview, 1, tabHost.getTabWidget(), SystemUtils.dpToPx(getContext(), 45.0F)));
        tabHost.addTab(tab1, FlowInterviewFragment.class, null);

        TabHost.TabSpec tab2 = tabHost.newTabSpec(getString(R.string.flow_top_tab_flow));
        tab2.setIndicator(TabViewFactory.createTabItem(R.string.flow_top_tab_flow, 2,
                tabHost.getTabWidget(), SystemUtils.dpToPx(getContext(), 45.0F)));
        tabHost.addTab(tab2, FlowManagementFragment.class, null);

        tabHost.setOnTabChangedListener(this);
    }

    @Override
    public void refreshTab() {
        Logger.log("HomeFlowFragment onTabChosed");
        // This can be called before the view exists or after it is gone. Both guards turn that
        // case into a no-op.
        if (getView() != null && tabHost != null) {
            String tag = tabHost.getCurrentTabTag();
            Fragment fragment = getChildFragmentManager().findFragmentByTag(tag);
            if (fragment != null && fragment instanceof BaseTabFragment) {
                ((BaseTabFragment) fragment).refreshTab();
            }
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        Logger.log("HomeFlowFragment onTabChanged");
        // The child may not be in the manager yet, and then nothing is refreshed.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(tabId);
        if (fragment != null && fragment instanceof BaseTabFragment) {
            ((BaseTabFragment) fragment).refreshTab();
        }
    }
}
