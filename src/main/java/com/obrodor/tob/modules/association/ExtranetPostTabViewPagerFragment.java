/*
 * Hosts tabbed pages in a ViewPager, with a TabPageIndicator showing the tabs. onCreateView
 * inflates the layout under the indicator theme, and initViewPager builds the adapter from the
 * serializable "bounded_list" argument. The adapter uses the child fragment manager, so the pages
 * are nested fragments.
 */
package com.obrodor.tob.modules.association;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrodor.lib.viewpagerindicator.TabPageIndicator;
import com.obrodor.tob.res.R;
import com.obrodor.tob.base.BaseFragment;
import com.obrodor.tob.beans.ExtraPostAssociateItem;
import com.obrodor.tob.modules.association.widget.ExtranetPostTabsPagerAdapter;

import java.util.ArrayList;

public class ExtranetPostTabViewPagerFragment extends BaseFragment {

	private ViewPager viewPager;
	private ExtranetPostTabsPagerAdapter pagerAdapter;

	private ArrayList<ExtraPostAssociateItem> boundedItems;

	public static ExtranetPostTabViewPagerFragment newInstance() {
		return new ExtranetPostTabViewPagerFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Cloning the inflater with a ContextThemeWrapper applies Theme_PageIndicatorToB only to
		// the views inflated here.
		LayoutInflater localInflater = inflater.cloneInContext(new ContextThemeWrapper(
				getActivity(), R.style.Theme_PageIndicatorToB));
		View v = localInflater.inflate(R.layout.layout_tab_viewpager, container,
				false);
		initViewPager(v);
		return v;
	}

	private void initViewPager(View v) {
		viewPager = (ViewPager) v.findViewById(R.id.viewpager);
		// getArguments must hold "bounded_list" before the view is created; newInstance sets no
		// arguments itself.
		boundedItems = (ArrayList<ExtraPostAssociateItem>) getArguments().getSerializable(
				"bounded_list");
		pagerAdapter = new ExtranetPostTabsPagerAdapter(
				getChildFragmentManager(), boundedItems);
		viewPager.setAdapter(pagerAdapter);
		TabPageIndicator indicator = (TabPageIndicator) v.findViewById(R.id.vpi);
		// The indicator is bound after the adapter is set, so it reads the pages from the adapter.
		indicator.setViewPager(viewPager);
	}

}
