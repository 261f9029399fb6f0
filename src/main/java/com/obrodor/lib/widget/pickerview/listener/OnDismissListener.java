/*
 * Single callback for a closed picker; receivers must cast the argument themselves.
 */
package com.obrodor.lib.widget.pickerview.listener;

/**
 * Told when a picker closes, by confirm, cancel or back alike; o is the picker.
 */
public interface OnDismissListener {
  void onDismiss(Object o);
}
