/*
 * Builds one TextView tab per page of a ViewPager inside a LinearLayout held by this scroll view,
 * and keeps the selected tab in step with the pager. setViewPager rebuilds every tab from the
 * adapter and moves the page listener to the new pager. A tap on a tab sets the pager's page, and
 * the pager's selection callback then reaches select, which marks that tab and scrolls it to the
 * centre.
 */
package com.obrodor.lib.viewpagerindicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrollable row of tabs titled with the bound ViewPager's page titles. Tapping a tab turns to
 * its page; the current page's tab is selected and scrolled into view.
 */
public class TabPageIndicator extends HorizontalScrollView {

  /**
   * A state list uses the first entry whose states match, so the selected colour must come before
   * the empty set, which matches every state.
   */
  private static final ColorStateList TAB_COLORS = new ColorStateList(
      new int[][] {{android.R.attr.state_selected}, {}}, new int[] {0xFFFF7A22, 0xFF666666});

  private final LinearLayout tabLayout;
  private ViewPager viewPager;

  private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
    @Override
    public void onPageSelected(int position) {
      select(position);
    }
  };

  public TabPageIndicator(Context context) {
    this(context, null);
  }

  public TabPageIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
    setHorizontalScrollBarEnabled(false);
    tabLayout = new LinearLayout(context);
    addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
  }

  /**
   * Builds the tabs from the pager's adapter, so the adapter must be set first.
   */
  public void setViewPager(ViewPager viewPager) {
    if (this.viewPager != null) {
      this.viewPager.removeOnPageChangeListener(pageListener);
    }
    this.viewPager = viewPager;
    viewPager.addOnPageChangeListener(pageListener);
    tabLayout.removeAllViews();
    PagerAdapter adapter = viewPager.getAdapter();
    int padding = (int) (12 * getResources().getDisplayMetrics().density);
    for (int i = 0; i < adapter.getCount(); i++) {
      // Each click listener captures its own copy of the loop index, and that copy is the page the
      // tab turns to.
      final int page = i;
      TextView tab = new TextView(getContext());
      tab.setGravity(Gravity.CENTER);
      tab.setPadding(padding, 0, padding, 0);
      tab.setText(adapter.getPageTitle(i));
      tab.setTextColor(TAB_COLORS);
      tab.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          TabPageIndicator.this.viewPager.setCurrentItem(page);
        }
      });
      tabLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
          LinearLayout.LayoutParams.MATCH_PARENT));
    }
    select(viewPager.getCurrentItem());
  }

  private void select(int position) {
    for (int i = 0; i < tabLayout.getChildCount(); i++) {
      tabLayout.getChildAt(i).setSelected(i == position);
    }
    View tab = tabLayout.getChildAt(position);
    if (tab != null) {
      // Scrolls so the tab's centre lands at the view's centre: in a 400 px view, a tab at left
      // 500 and 100 wide gives 500 - 150 = 350, which puts the tab at 150 to 250 on screen.
      // getChildAt returns null for a position with no tab, and then no scroll happens.
      smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
    }
  }
}
