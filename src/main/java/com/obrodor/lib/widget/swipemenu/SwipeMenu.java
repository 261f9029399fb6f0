/*
 * Ordered holder of a row's menu items; SwipeMenuListView reads the package-private items and
 * context directly when it builds buttons.
 */
package com.obrodor.lib.widget.swipemenu;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons that a swipe to the left reveals on one row, in order from left to right.
 */
public class SwipeMenu {

  final Context context;
  final List<SwipeMenuItem> items = new ArrayList<>();

  public SwipeMenu(Context context) {
    this.context = context;
  }

  public void addMenuItem(SwipeMenuItem item) {
    items.add(item);
  }
}
