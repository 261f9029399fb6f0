/*
 * Draws one dot per page of a ViewPager and redraws whenever the pager selects a new page.
 * setViewPager moves the page listener from any earlier pager to the new one. onDraw reads the
 * adapter's count and the pager's current item afresh on every draw, so no page state is kept
 * here.
 */
package com.obrodor.lib.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page of the bound ViewPager, centred in the view; the current page's dot
 * is filled white and the others are grey.
 */
public class CirclePageIndicator extends View {

  private static final int COLOR_CURRENT = 0xFFFFFFFF;
  private static final int COLOR_OTHER = 0x80CCCCCC;

  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final float radius;
  private ViewPager viewPager;

  private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
    @Override
    public void onPageSelected(int position) {
      invalidate();
    }
  };

  public CirclePageIndicator(Context context) {
    this(context, null);
  }

  public CirclePageIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
    radius = 3 * getResources().getDisplayMetrics().density;
  }

  public void setViewPager(ViewPager viewPager) {
    if (this.viewPager != null) {
      this.viewPager.removeOnPageChangeListener(pageListener);
    }
    this.viewPager = viewPager;
    viewPager.addOnPageChangeListener(pageListener);
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (viewPager == null || viewPager.getAdapter() == null) {
      return;
    }
    int count = viewPager.getAdapter().getCount();
    float step = radius * 4;
    // Neighbouring dot centres are 4 radii apart, which leaves a gap of two radii, and the first
    // centre is placed so the row is centred: at density 2 (radius 6, step 24) with 5 pages in a
    // 300 px view, x = (300 - 96) / 2 = 102, giving centres from 102 to 198 around 150.
    float x = (getWidth() - step * (count - 1)) / 2;
    for (int i = 0; i < count; i++) {
      paint.setColor(i == viewPager.getCurrentItem() ? COLOR_CURRENT : COLOR_OTHER);
      canvas.drawCircle(x + i * step, getHeight() / 2f, radius, paint);
    }
  }
}
