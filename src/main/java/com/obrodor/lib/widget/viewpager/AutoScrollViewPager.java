/*
 * Drives page turns with one self-reposting Runnable on the view's message queue; startAutoScroll
 * schedules it and stopAutoScroll removes it.
 */
package com.obrodor.lib.widget.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager that, once started, turns to the next page every interval milliseconds and wraps from
 * the last page back to the first.
 */
public class AutoScrollViewPager extends ViewPager {

  private long interval = 3000;

  private final Runnable nextPage = new Runnable() {
    @Override
    public void run() {
      PagerAdapter adapter = getAdapter();
      if (adapter != null && adapter.getCount() > 1) {
        // Modulo wraps the index: with 4 pages, page 3 goes to 0. With fewer than two pages the
        // turn is skipped, but the timer keeps running.
        setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
      }
      // Reposting on every tick keeps the loop alive until stopAutoScroll, and picks up a changed
      // interval on the next tick.
      postDelayed(this, interval);
    }
  };

  public AutoScrollViewPager(Context context) {
    super(context);
  }

  public AutoScrollViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setInterval(long interval) {
    this.interval = interval;
  }

  public void startAutoScroll() {
    // Removing first keeps repeated starts from stacking several loops.
    stopAutoScroll();
    postDelayed(nextPage, interval);
  }

  public void stopAutoScroll() {
    removeCallbacks(nextPage);
  }
}
