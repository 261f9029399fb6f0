/*
 * Callback through which callers supply each list row's menu buttons during adapter binding.
 */
package com.obrodor.lib.widget.swipemenu;

/**
 * Fills the swipe menu of the row at position each time that row is bound. A menu left empty
 * makes the row unswipeable.
 */
public interface MenuCreator {
  void onCreateMenu(SwipeMenu menu, int position);
}
