/*
 * A full-size overlay that stacks a translucent click-to-close mask under a content frame holding
 * one child per menu view, and shows at most one of those children at a time. setDropDownMenu must
 * run before showMenu or hideMenu, because it creates the mask and content frame those methods
 * use. currentMenuId is the shared state: -1 means closed, otherwise it is the index of the
 * visible child. Opening from closed plays the enter animations. Switching from one menu to
 * another only swaps child visibility. hideMenu plays the exit animations and notifies the dismiss
 * listener.
 */
package com.obrodor.tob.widget;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.obrodor.tob.res.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class DropDownMenu extends FrameLayout {

  public interface OnMenuViewDismissListener{
    void onMenuDismissed();
  }

  /**
   * ARGB black with alpha 0x80, about half opacity, drawn over whatever lies behind the menu.
   */
  private int maskColor = 0x80000000;

  private FrameLayout contentLayout;
  private View maskView;

  private OnMenuViewDismissListener dismissListener;

  /**
   * -1 means closed; any other value is a child index inside contentLayout.
   */
  private int currentMenuId = -1;

  public DropDownMenu(Context context) {
    super(context, null);
  }

  public DropDownMenu(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public DropDownMenu(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public int getCurrentMenuId() {
    return currentMenuId;
  }

  public void setOnMenuViewDismissListener(OnMenuViewDismissListener dismissListener) {
    this.dismissListener = dismissListener;
  }

  /**
   * A view's position in menuViews becomes the menuId that showMenu expects, so the list order is
   * the id scheme.
   */
  public void setDropDownMenu(@NonNull List<View> menuViews) {
    maskView = new View(getContext());
    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    maskView.setLayoutParams(params);
    maskView.setBackgroundColor(maskColor);
    maskView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        hideMenu();
        NBSEventTraceEngine.onClickEventExit();
      }
    });
    // The mask is added before the content frame, so it sits underneath it; taps outside the menu
    // land on the mask and close it.
    addView(maskView);
    maskView.setVisibility(GONE);

    contentLayout = new FrameLayout(getContext());
    contentLayout.setVisibility(GONE);
    FrameLayout.LayoutParams fpp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    // With WRAP_CONTENT height, this 50dp bottom margin caps the menu's height at the overlay
    // height minus 50dp.
    fpp.bottomMargin = dpToPx(50);
    addView(contentLayout, fpp);

    for (int i = 0; i < menuViews.size(); i++) {
      menuViews.get(i).setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      contentLayout.addView(menuViews.get(i), i);
    }
  }

  public void hideMenu() {
    // Hiding an already closed menu does nothing, so the dismiss listener fires once per close.
    if (currentMenuId != -1) {
      contentLayout.setVisibility(GONE);

      Animation outAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.dd_menu_out);
      outAnimation.setAnimationListener(new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
          // The overlay itself disappears only after the exit animation ends; showMenu makes it
          // visible again.
          setVisibility(GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
      });
      contentLayout.setAnimation(outAnimation);

      maskView.setVisibility(GONE);
      maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_mask_out));

      // Reset before notifying, so isMenuShowing() already returns false inside onMenuDismissed.
      currentMenuId = -1;

      if(dismissListener != null) dismissListener.onMenuDismissed();
    }
  }

  public boolean isMenuShowing() {
    return currentMenuId != -1;
  }

  public void showMenu(int menuId) {
    // Out-of-range ids and the id already shown are ignored, so calling showMenu again does not
    // toggle the menu closed; use hideMenu for that.
    if (menuId < 0 || menuId >= contentLayout.getChildCount() || menuId == currentMenuId)
      return;

    setVisibility(VISIBLE);
    for (int i = 0; i < contentLayout.getChildCount(); i++) {
      if (menuId == i)
        contentLayout.getChildAt(i).setVisibility(VISIBLE);
      else
        contentLayout.getChildAt(i).setVisibility(GONE);
    }

    // Enter animations run only when opening from closed; for example, going from menu 0 to menu 1
    // just swaps which child is visible.
    if (currentMenuId == -1) {
      contentLayout.setVisibility(VISIBLE);
      contentLayout.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_menu_in));

      maskView.setVisibility(VISIBLE);
      maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_mask_in));
    }

    currentMenuId = menuId;
  }

  /**
   * Adding 0.5 before the int cast rounds positive results to nearest; 50dp at density 1.5 gives
   * 75.0 + 0.5 = 75.5, which becomes 75px.
   */
  public int dpToPx(float dp) {
    Resources r = getResources();
    int px =
        (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()) + 0.5);

    return px;
  }
}
