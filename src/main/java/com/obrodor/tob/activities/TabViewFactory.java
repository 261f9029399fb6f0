/*
 * Inflates the small tab views used by tab bars. createTabItem also positions its label inside a
 * RelativeLayout and sets its font, while the two widget methods only inflate a layout and set a
 * title string. Each call inflates a fresh view that is not attached to its parent, so the caller
 * adds it.
 */
package com.obrodor.tob.activities;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrodor.lib.AppContext;
import com.obrodor.tob.res.R;

public class TabViewFactory {
    /**
     * Values for the alignDirection argument of createTabItem. Any other value adds no alignment
     * rule and no margin.
     */
    public static final int TAB_ALIGN_RIGHT = 1;
    public static final int TAB_ALIGN_LEFT = 2;

    /**
     * The view is inflated from the application context, not an activity, and the height argument
     * is applied to the label while its width wraps the text.
     */
    public static View createTabItem(int strId, int alignDirection, ViewGroup parent, int height) {
        View view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.view_tab_item, parent, false);
        TextView textViewTab = view.findViewById(R.id.tv_tab);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                height);
        if (alignDirection == TAB_ALIGN_RIGHT) {
            // The label sticks to the chosen parent edge with a 40 px gap on that side only.
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            params.rightMargin = 40;
        } else if (alignDirection == TAB_ALIGN_LEFT) {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            params.leftMargin = 40;
        }

        // The medium sans-serif face is applied in code on every tab, whatever the layout sets.
        textViewTab.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        textViewTab.setLayoutParams(params);
        textViewTab.setText(strId);
        return view;
    }

    public static View createHomeTabWidgetItem(Context context, ViewGroup parent, String titleText) {
        // The view is returned with the title set. attachToRoot is false, so adding it to a parent
        // is left to the caller.
        View view = LayoutInflater.from(context).inflate(R.layout.view_home_tab_widget_item, parent, false);
        TextView textViewTitle = view.findViewById(R.id.tab_widget_text);
        textViewTitle.setText(titleText);
        return view;
    }


    /**
     * 创建简历概览的Tab
     */
    public static View createCvGeneralTab(Context context, ViewGroup parent, String titleText) {
        // Built the same way as the home widget tab but from its own layout. Both layouts are
        // expected to contain a tab_widget_text view.
        View view = LayoutInflater.from(context).inflate(R.layout.view_cv_general_tab, parent, false);
        TextView textViewTitle = view.findViewById(R.id.tab_widget_text);
        textViewTitle.setText(titleText);
        return view;
    }


}
