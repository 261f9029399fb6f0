/*
 * Shows a dimmed, non-cancelable progress dialog with a message and an image that either spins
 * while shown or is a fixed picture. Both constructors call setup, which sets the layout, finds
 * the image and message views, and loads the spin animation for the animated type. onStart starts
 * the spin and onStop clears it. The static factories use the animated type and set the message
 * before showing.
 */
package com.obrodor.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrodor.tob.res.R;

public class LoadingDialog extends Dialog {

  public static final int TYPE_ANIMATED = 1;
  public static final int TYPE_STATIC = 2;
  private TextView messageView;
  private Animation animation;
  private ImageView imageView;
  /**
   * The constructor body runs after this initializer, so the three-argument constructor's type is
   * already in place when setup reads it.
   */
  private int type = TYPE_ANIMATED;
  private final Window window = getWindow();

  public LoadingDialog(Context context) {
    super(context, R.style.dialog);
    setup(context, 0);
  }

  public void setAnimated(boolean animated) {
  }

  public LoadingDialog(Context context, int id, int type) {
    super(context, R.style.dialog);
    this.type = type;
    setup(context, id);
  }

  /**
   * requestFeature comes before setContentView because Android refuses it once content is set. id
   * is read only for TYPE_STATIC, where it is the image resource.
   */
  public void setup(Context context, int id) {
    WindowManager.LayoutParams params = window.getAttributes();
    params.dimAmount = 0.5f;
    getWindow().setAttributes(params);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    window.requestFeature(Window.FEATURE_NO_TITLE);
    window.setContentView(R.layout.progress_dialog);
    getWindow().setBackgroundDrawableResource(android.R.color.transparent);

    imageView = (ImageView) window.findViewById(R.id.progress_img);
    messageView = (TextView) window.findViewById(R.id.message_textview);

    if (type == TYPE_ANIMATED) {
      animation = AnimationUtils.loadAnimation(context, R.anim.dialog_progress_rotate);
    } else {
      imageView.setImageResource(id);
    }

    setCancelable(false);
    setCanceledOnTouchOutside(false);
  }

  /**
   * Keeps the non-cancelable setting from setup, so the dialog closes only when code dismisses it.
   */
  public static LoadingDialog createAndShow(Context context, CharSequence title,
      CharSequence message) {
    LoadingDialog dialog = new LoadingDialog(context);
    dialog.setTitle(title);
    dialog.setMessage(message);
    dialog.show();
    return dialog;
  }

  public static LoadingDialog createAndShowCancelable(Context context, CharSequence title,
      CharSequence message, boolean animated, boolean canceledOnTouchOutside,
      DialogInterface.OnCancelListener listener) {
    LoadingDialog dialog = new LoadingDialog(context);
    dialog.setTitle(title);
    dialog.setMessage(message);
    // This setCancelable call replaces the false from setup. Cancel on outside touch follows the flag.
    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
    dialog.setOnCancelListener(listener);
    dialog.show();
    return dialog;
  }

  public void setMessage(CharSequence messageText) {
    messageView.setText(messageText);
  }

  @Override
  public void show() {
    super.show();
  }

  /**
   * Starting the spin here ties it to each show, and clearing it in onStop stops it on each
   * dismiss.
   */
  @Override
  protected void onStart() {
    super.onStart();
    if (type == TYPE_ANIMATED) {
      imageView.startAnimation(animation);
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    if (type == TYPE_ANIMATED) {
      imageView.clearAnimation();
    }
  }
}
