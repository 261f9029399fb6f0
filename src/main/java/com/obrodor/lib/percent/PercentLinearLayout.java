/*
 * Adds no layout behaviour of its own: both constructors and the LayoutParams width and height
 * constructor pass straight to LinearLayout.
 */
package com.obrodor.lib.percent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout for rows of tags. Its children are laid out as in LinearLayout; LayoutParams is
 * the type that code builds for them.
 */
public class PercentLinearLayout extends LinearLayout {

  public PercentLinearLayout(Context context) {
    super(context);
  }

  public PercentLinearLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Nested so code can write PercentLinearLayout.LayoutParams; it takes sizes in pixels or
   * MATCH_PARENT and WRAP_CONTENT.
   */
  public static class LayoutParams extends LinearLayout.LayoutParams {
    public LayoutParams(int width, int height) {
      super(width, height);
    }
  }
}
