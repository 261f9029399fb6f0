/*
 * Builds a date-and-time picker from a platform DatePicker and two NumberPicker wheels, all in one
 * centred horizontal LinearLayout that is handed to BasePicker as the picker's content. The
 * constructor seeds all three from one Calendar. onConfirm reads them back into a fresh Calendar
 * to produce the reported Date.
 */
package com.obrodor.lib.widget.pickerview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.obrodor.lib.widget.pickerview.listener.OnDismissListener;

import java.util.Calendar;
import java.util.Date;

/**
 * Date wheels, with hour and minute wheels (24-hour) beside them when withTime is set. It opens at
 * the given date, or now when that is null; confirm reports the chosen moment to the minute.
 */
public class DateTimePicker extends BasePicker {

  public interface OnTimeSelectListener {
    void onTimeSelect(Date date);
  }

  private final DatePicker datePicker;
  private final NumberPicker hourWheel;
  private final NumberPicker minuteWheel;
  private final OnTimeSelectListener selectListener;

  public DateTimePicker(Context context, boolean withTime, Date date, OnTimeSelectListener selectListener,
      OnDismissListener dismissListener) {
    this(context, new LinearLayout(context), withTime, date, selectListener, dismissListener);
  }

  /**
   * The public constructor creates the LinearLayout inside the this(...) call, so the same
   * instance reaches both super and this body; Java allows no local variable before super.
   */
  private DateTimePicker(Context context, LinearLayout wheels, boolean withTime, Date date,
      OnTimeSelectListener selectListener, OnDismissListener dismissListener) {
    super(context, null, wheels, dismissListener);
    this.selectListener = selectListener;
    Calendar calendar = Calendar.getInstance();
    if (date != null) {
      calendar.setTime(date);
    }
    datePicker = new DatePicker(context, null, 0, android.R.style.Widget_DatePicker);
    datePicker.setCalendarViewShown(false);
    // Calendar and DatePicker both count months from 0, so the month passes through unchanged.
    datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
        calendar.get(Calendar.DAY_OF_MONTH));
    // The time wheels are built even without withTime, only hidden. onConfirm still reads them, so
    // the reported time then keeps the starting hour and minute.
    hourWheel = wheel(context, 23, calendar.get(Calendar.HOUR_OF_DAY), withTime);
    minuteWheel = wheel(context, 59, calendar.get(Calendar.MINUTE), withTime);
    wheels.setGravity(Gravity.CENTER);
    wheels.addView(datePicker);
    wheels.addView(hourWheel);
    wheels.addView(minuteWheel);
  }

  private static NumberPicker wheel(Context context, int max, int value, boolean visible) {
    NumberPicker wheel = new NumberPicker(context);
    wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    // NumberPicker clamps setValue to the range in force, so the range is set before the value;
    // otherwise a starting minute like 45 would be clamped.
    wheel.setMinValue(0);
    wheel.setMaxValue(max);
    wheel.setValue(value);
    wheel.setFormatter(new NumberPicker.Formatter() {
      @Override
      public String format(int value) {
        return String.format("%02d", value);
      }
    });
    wheel.setVisibility(visible ? View.VISIBLE : View.GONE);
    return wheel;
  }

  @Override
  protected void onConfirm() {
    if (selectListener != null) {
      Calendar calendar = Calendar.getInstance();
      // clear() zeroes seconds and milliseconds, so hour 9 and minute 5 report exactly
      // 09:05:00.000 in the default time zone.
      calendar.clear();
      calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
          hourWheel.getValue(), minuteWheel.getValue());
      selectListener.onTimeSelect(calendar.getTime());
    }
  }
}
