/*
 * Draws a two-state switch from the checked flag, which onClick flips and setCheckAndInvalidate
 * sets. Both paths redraw, but only the tap path calls the listener, after the flag has changed,
 * so the listener receives the new state.
 */
package com.obrodor.lib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch: a rounded track, orange when on and grey when off, with a white knob at the
 * matching end. A tap flips it and tells the listener; setCheckAndInvalidate sets it from code
 * without telling anyone.
 */
public class SlipButton extends View implements View.OnClickListener {

  public interface OnChangedListener {
    void onChanged(boolean checked, View v);
  }

  private static final int COLOR_ON = 0xFFFF7A22;
  private static final int COLOR_OFF = 0xFFCCCCCC;

  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final RectF rect = new RectF();
  private boolean checked;
  private OnChangedListener listener;

  public SlipButton(Context context) {
    this(context, null);
  }

  public SlipButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOnClickListener(this);
  }

  public void setCheckAndInvalidate(boolean checked) {
    this.checked = checked;
    invalidate();
  }

  public void setOnChangedListener(OnChangedListener listener) {
    this.listener = listener;
  }

  @Override
  public void onClick(View v) {
    setCheckAndInvalidate(!checked);
    if (listener != null) {
      listener.onChanged(checked, this);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    float density = getResources().getDisplayMetrics().density;
    // Asks for 50 by 30 dp, which is 100 by 60 px at density 2; resolveSize lets an exact size or
    // a smaller limit from the parent win.
    setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
        resolveSize((int) (30 * density), heightMeasureSpec));
  }

  @Override
  protected void onDraw(Canvas canvas) {
    float w = getWidth();
    float h = getHeight();
    float radius = h / 2;
    rect.set(0, 0, w, h);
    paint.setColor(checked ? COLOR_ON : COLOR_OFF);
    canvas.drawRoundRect(rect, radius, radius, paint);
    paint.setColor(Color.WHITE);
    // Half the height as the corner radius makes the track's ends semicircles. The knob's centre
    // sits one radius in from either end, and its radius is 2 px smaller to leave a rim: at 100 by
    // 60 px the centre x is 30 when off or 70 when on, and the knob radius is 28.
    canvas.drawCircle(checked ? w - radius : radius, radius, radius - 2, paint);
  }
}
