/*
 * Builds a bottom-sheet Dialog around a content view supplied by the subclass, with a top bar of
 * two text buttons and a title. Both buttons come from createButton, which calls onConfirm only
 * for confirm and then dismisses. The optional dismiss listener hears of every dismissal, however
 * it happens.
 */
package com.obrodor.lib.widget.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrodor.lib.widget.pickerview.listener.OnDismissListener;

/**
 * A picker shown as a sheet at the bottom of the screen: a bar with cancel, the title and
 * confirm above the subclass's wheels. Confirm hands the choice to the subclass's listener, and
 * either button closes the sheet.
 */
public abstract class BasePicker {

  private final Dialog dialog;
  protected final Context context;

  protected BasePicker(Context context, CharSequence title, View content, final OnDismissListener dismissListener) {
    this.context = context;
    dialog = new Dialog(context);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    LinearLayout root = new LinearLayout(context);
    root.setOrientation(LinearLayout.VERTICAL);
    root.setBackgroundColor(Color.WHITE);
    LinearLayout bar = new LinearLayout(context);
    bar.addView(createButton(android.R.string.cancel, false));
    TextView titleView = new TextView(context);
    titleView.setGravity(Gravity.CENTER);
    titleView.setText(title);
    // Width 0 with weight 1 gives the title all the width the two buttons leave.
    bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    bar.addView(createButton(android.R.string.ok, true));
    root.addView(bar);
    root.addView(content);
    dialog.setContentView(root);
    Window window = dialog.getWindow();
    // Bottom gravity plus a full-width, wrap-height layout pins the dialog to the bottom edge as a
    // sheet.
    window.setGravity(Gravity.BOTTOM);
    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    if (dismissListener != null) {
      dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface d) {
          // Passes the picker itself, not the dialog, to the listener.
          dismissListener.onDismiss(BasePicker.this);
        }
      });
    }
  }

  private TextView createButton(int text, final boolean confirm) {
    TextView button = new TextView(context);
    int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
    button.setPadding(padding, padding, padding, padding);
    // text is a string resource id, resolved by setText(int).
    button.setText(text);
    button.setTextColor(confirm ? 0xFFFF7A22 : 0xFF666666);
    button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // onConfirm runs before dismiss, so the choice has reached its listener by the time any
        // dismiss listener hears of it.
        if (confirm) {
          onConfirm();
        }
        dismiss();
      }
    });
    return button;
  }

  /**
   * Hands the wheels' current choice to the listener.
   */
  protected abstract void onConfirm();

  public void show() {
    dialog.show();
  }

  public void dismiss() {
    dialog.dismiss();
  }

  public boolean isShowing() {
    return dialog.isShowing();
  }
}
