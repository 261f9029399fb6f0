/*
 * Shows a list of strings on one non-wrapping NumberPicker passed to BasePicker as its content,
 * and hands the wheel's index to the listener on confirm.
 */
package com.obrodor.lib.widget.pickerview;

import android.content.Context;
import android.widget.NumberPicker;

import com.obrodor.lib.widget.pickerview.listener.OnDismissListener;

import java.util.List;

/**
 * One wheel of text options. Confirm reports the chosen option's index as option1; option2 and
 * option3 are always 0.
 */
public class OptionsPicker extends BasePicker {

  public interface OnOptionsSelectListener {
    void onOptionsSelect(int option1, int option2, int option3);
  }

  private final NumberPicker wheel;
  private final OnOptionsSelectListener selectListener;

  /**
   * options must not be empty; selected is clamped into its range.
   */
  public OptionsPicker(Context context, List<String> options, CharSequence title, int selected,
      OnOptionsSelectListener selectListener, OnDismissListener dismissListener) {
    this(context, new NumberPicker(context), options, title, selected, selectListener, dismissListener);
  }

  /**
   * The wheel is created in the this(...) call so the same instance reaches both super and the
   * wheel field.
   */
  private OptionsPicker(Context context, NumberPicker wheel, List<String> options, CharSequence title,
      int selected, OnOptionsSelectListener selectListener, OnDismissListener dismissListener) {
    super(context, title, wheel, dismissListener);
    this.wheel = wheel;
    this.selectListener = selectListener;
    // Blocking descendant focus keeps the wheel's editable text field from taking focus, so
    // scrolling never brings up the keyboard.
    wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    wheel.setDisplayedValues(options.toArray(new String[0]));
    wheel.setMinValue(0);
    // The range 0..size-1 makes value i show options.get(i). With three options, selected 7
    // becomes 2 and -1 becomes 0.
    wheel.setMaxValue(options.size() - 1);
    wheel.setWrapSelectorWheel(false);
    wheel.setValue(Math.max(0, Math.min(selected, options.size() - 1)));
  }

  @Override
  protected void onConfirm() {
    if (selectListener != null) {
      selectListener.onOptionsSelect(wheel.getValue(), 0, 0);
    }
  }
}
