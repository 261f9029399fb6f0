/*
 * Draws one dashed line with a Paint that setStyle configures and onDraw strokes through the
 * view's centre. Until setStyle runs, the paint keeps its defaults, so the line is solid and a
 * hairline.
 */
package com.obrodor.lib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A dashed line along the middle of the view, across it (HORIZONTAL) or down it (VERTICAL).
 */
public class DividerView extends View {

  public static final int HORIZONTAL = 0;
  public static final int VERTICAL = 1;

  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private int orientation = HORIZONTAL;

  public DividerView(Context context) {
    this(context, null);
  }

  public DividerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    paint.setStyle(Paint.Style.STROKE);
  }

  /**
   * Dash and gap lengths and the line thickness are in pixels; color is ARGB.
   */
  public void setStyle(int dashLength, int dashGap, int thickness, int color, int orientation) {
    // Phase 0 starts the pattern with a dash: with dash 6 and gap 4, dashes cover 0–6, 10–16 and
    // so on from the line's start.
    paint.setPathEffect(new DashPathEffect(new float[] {dashLength, dashGap}, 0));
    paint.setStrokeWidth(thickness);
    paint.setColor(color);
    this.orientation = orientation;
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    float cx = getWidth() / 2f;
    float cy = getHeight() / 2f;
    // Any orientation value other than VERTICAL draws across.
    if (orientation == VERTICAL) {
      canvas.drawLine(cx, 0, cx, getHeight(), paint);
    } else {
      canvas.drawLine(0, cy, getWidth(), cy, paint);
    }
  }
}
