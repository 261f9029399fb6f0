/*
 * Lets one pull-to-refresh layout span several scrollable views by checking each of them in
 * canChildScrollUp.
 */
package com.obrodor.lib.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * SwipeRefreshLayout whose pull starts only when none of the views given to
 * setSwipeableChildren can still scroll up. Until that is called the layout's own child decides,
 * as in SwipeRefreshLayout.
 */
public class MultiSwipeRefreshLayout extends SwipeRefreshLayout {

  private View[] swipeableChildren;

  public MultiSwipeRefreshLayout(Context context) {
    super(context);
  }

  public MultiSwipeRefreshLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setSwipeableChildren(int... ids) {
    swipeableChildren = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      // Views are looked up once, among this layout's descendants at the time of the call, so call
      // it after they exist; an id that isn't found stays null and is skipped later.
      swipeableChildren[i] = findViewById(ids[i]);
    }
  }

  @Override
  public boolean canChildScrollUp() {
    if (swipeableChildren == null) {
      return super.canChildScrollUp();
    }
    for (View child : swipeableChildren) {
      // A child that isn't shown can't block the pull.
      if (child != null && child.isShown() && child.canScrollVertically(-1)) {
        return true;
      }
    }
    return false;
  }
}
