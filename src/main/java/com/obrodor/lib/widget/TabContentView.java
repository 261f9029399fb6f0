/*
 * Gives a TabHost blank content: createTabContent ignores the tag and returns the instance itself.
 */
package com.obrodor.lib.widget;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * Empty tab content, for tab hosts whose pages are shown elsewhere (for example in a ViewPager).
 * Each instance serves one tab.
 */
public class TabContentView extends View implements TabHost.TabContentFactory {

  public TabContentView(Context context) {
    super(context);
  }

  @Override
  public View createTabContent(String tag) {
    return this;
  }
}
