/*
 * onDraw clips the canvas to a circle centred in the view before ImageView draws, so any picture
 * the superclass loads appears round.
 */
package com.obrodor.lib.imageloader.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * BasicLazyLoadImageView cut to the largest circle that fits in the view.
 */
public class CircleLazyloadImageView extends BasicLazyLoadImageView {

  private final Path circle = new Path();

  public CircleLazyloadImageView(Context context) {
    super(context);
  }

  public CircleLazyloadImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    circle.reset();
    // A 100x60 view gets centre (50, 30) and radius 30.
    circle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
    // Saved and restored so the clip does not outlive this draw.
    canvas.save();
    canvas.clipPath(circle);
    super.onDraw(canvas);
    canvas.restore();
  }
}
