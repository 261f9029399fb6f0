/*
 * Adds nothing to FragmentTabHost: both constructors only pass their arguments on, so all tab and
 * fragment handling is the parent's.
 */
package com.obrodor.lib.widget;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * Tab host whose tabs are fragments, created in the FragmentManager given to setup and tagged
 * with the tab's tag.
 */
public class DFragmentTabHost extends FragmentTabHost {

  public DFragmentTabHost(Context context) {
    super(context);
  }

  public DFragmentTabHost(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
