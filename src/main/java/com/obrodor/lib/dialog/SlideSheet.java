/*
 * Subclasses provide onCreateContentView; onCreateView wraps that view in a half-transparent
 * full-screen frame, pins it to the end edge with a left margin and starts a 250 ms slide-in. show
 * adds the fragment over android.R.id.content as a named back-stack entry and dismiss pops that
 * entry, which is how every close path, including the tap on the dimmed part, removes it.
 */
package com.obrodor.lib.dialog;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * A panel that slides in from the right over the activity's content, which is dimmed behind it.
 * Subclasses supply the panel's content. The sheet sits on the back stack under
 * "SlideSheetStack", so Back (see BaseActivity) or a tap on the dimmed part closes it.
 */
public abstract class SlideSheet extends Fragment {

  private static final String STACK_NAME = "SlideSheetStack";

  protected abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState);

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    FrameLayout root = new FrameLayout(getActivity());
    // Black at alpha 0x80, dimming the activity at about half opacity.
    root.setBackgroundColor(0x80000000);
    root.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
    // root is passed as the container so the subclass can inflate with layout parameters; the
    // returned view must not be null.
    View content = onCreateContentView(inflater, root, savedInstanceState);
    // Taps on the panel itself must not reach the dimmed root.
    content.setClickable(true);
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END);
    // 60dp is left uncovered as the tappable dimmed strip: 180px at density 3.0.
    params.leftMargin = (int) (60 * getResources().getDisplayMetrics().density);
    root.addView(content, params);
    // X goes from one panel width to 0, so the panel starts just past its own right edge and
    // slides into place.
    Animation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0,
        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
    slideIn.setDuration(250);
    content.startAnimation(slideIn);
    return root;
  }

  public void show(FragmentManager fm) {
    fm.beginTransaction().add(android.R.id.content, this, STACK_NAME).addToBackStack(STACK_NAME).commit();
  }

  public void dismiss() {
    // Does nothing once the sheet is detached; the inclusive pop removes its entry and anything
    // stacked above it.
    if (isAdded()) {
      getFragmentManager().popBackStack(STACK_NAME, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
  }
}
