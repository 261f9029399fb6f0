/*
 * The no-argument methods use AppContext, so they need AppContext.init to have run, while the
 * others take the caller's context. All values are pixels, taken from the resources' display
 * metrics or from measuring.
 */
package com.obrodor.lib.util;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;

import com.obrodor.lib.AppContext;

/**
 * Screen and view sizes in pixels.
 */
public class ScreenUtils {

    public static int getScreenWidth() {
        return getScreenWidth(AppContext.getContext());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return AppContext.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The platform's status_bar_height, or 0 where it has none.
     */
    public static int getStatusBarHeight(Context context) {
        // Looked up by name in the android package; an id of 0 means the resource does not exist.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int generateViewId() {
        // A unique id for views built in code; the platform method needs API level 17.
        return View.generateViewId();
    }

    /**
     * The width of text drawn at textSize pixels.
     */
    public static int measureTextWidth(String text, float textSize) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        // The float width is truncated, so 42.7 becomes 42.
        return (int) paint.measureText(text);
    }

    /**
     * The width the view wants, measured without constraints; it need not be laid out yet.
     */
    public static int getViewWidth(View view) {
        // UNSPECIFIED in both directions lets the view report its natural size, such as the full
        // width of wrap-content text.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredWidth();
    }
}
