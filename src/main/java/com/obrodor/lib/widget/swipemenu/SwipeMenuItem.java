/*
 * Plain settings holder, read package-internally by SwipeMenuListView when it builds a menu
 * button.
 */
package com.obrodor.lib.widget.swipemenu;

import android.content.Context;
import android.graphics.Color;

/**
 * One button of a row's swipe menu: a title and a background (both resource ids), a width in
 * pixels, and the title's colour and size in sp.
 */
public class SwipeMenuItem {

  final Context context;
  /**
   * A title or background left at 0 is skipped when the button is built. Width starts at 0, which
   * gives a button no width and adds nothing to the swipe distance.
   */
  int title;
  int background;
  int width;
  int textColor = Color.WHITE;
  int textSize = 15;

  public SwipeMenuItem(Context context) {
    this.context = context;
  }

  public void setTitle(int title) {
    this.title = title;
  }

  public void setBackground(int background) {
    this.background = background;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  public void setTextColor(int textColor) {
    this.textColor = textColor;
  }

  public void setTextSize(int textSize) {
    this.textSize = textSize;
  }
}
