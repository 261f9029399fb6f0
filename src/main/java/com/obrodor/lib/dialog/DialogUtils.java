/*
 * Thin wrappers that turn a message, button texts and listeners into ChoiceDialog.Builder calls
 * and show the dialog at once; the picker factories only construct OptionsPicker and
 * DateTimePicker. Callers choosing a picker's starting row can get it from findOptionIndex.
 */
package com.obrodor.lib.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.obrodor.lib.widget.pickerview.DateTimePicker;
import com.obrodor.lib.widget.pickerview.OptionsPicker;
import com.obrodor.lib.widget.pickerview.listener.OnDismissListener;
import com.obrodor.tob.res.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Confirm and input dialogs (ChoiceDialog) and the pickers. The pickers are returned unshown.
 */
public class DialogUtils {

  /**
   * Cancel on the left, the confirm text on the right; either button closes the dialog, and only
   * confirm calls the listener.
   */
  public static void showConfirmDialog(Context context, String message, String confirmText,
      DialogInterface.OnClickListener confirmListener) {
    // Cancel takes the builder's positive slot with a null listener, and confirm takes the
    // negative slot.
    new ChoiceDialog.Builder(context).setMessage(message)
        .setPositiveButton(R.string.dialog_cancel, null)
        .setNegativeButtonText(confirmText, confirmListener).createAndShow();
  }

  public static void showConfirmDialog(Context context, int messageId, String confirmText,
      DialogInterface.OnClickListener confirmListener) {
    // Resolves the string resource and delegates, so both overloads produce the same dialog.
    showConfirmDialog(context, context.getString(messageId), confirmText, confirmListener);
  }

  /**
   * Cancel (left) closes the dialog; confirm (right) leaves it open, so its listener dismisses it
   * once the input is accepted.
   */
  public static EditText showInputDialog(Context context, String title, String confirmText, String cancelText,
      DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener) {
    // TYPE_INPUT gives the dialog its text field; the cancel text and listener go through
    // setCheckBox here, and confirm goes through setNegativeButtonText.
    ChoiceDialog dialog = new ChoiceDialog.Builder(context).setType(ChoiceDialog.Params.TYPE_INPUT)
        .setTitle(title).setCheckBox(cancelText, cancelListener)
        .setNegativeButtonText(confirmText, confirmListener).createAndShow();
    // Callers keep this field to read the typed text inside their confirm listener.
    return dialog.getEditText();
  }

  /**
   * Index of value in options, or 0 when it is not there.
   */
  public static int findOptionIndex(String value, List<String> options) {
    // indexOf gives -1 when value is absent, which max raises to 0: "x" in ["a","b"] gives 0, and
    // "b" gives 1.
    return Math.max(0, options.indexOf(value));
  }

  public static OptionsPicker createOptionsPicker(Context context, ArrayList<String> options, String title,
      int selected, OptionsPicker.OnOptionsSelectListener selectListener, OnDismissListener dismissListener) {
    return new OptionsPicker(context, options, title, selected, selectListener, dismissListener);
  }

  public static DateTimePicker createTimePicker(Context context, boolean withTime, Date date,
      DateTimePicker.OnTimeSelectListener selectListener, OnDismissListener dismissListener) {
    return new DateTimePicker(context, withTime, date, selectListener, dismissListener);
  }
}
