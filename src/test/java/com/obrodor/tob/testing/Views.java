package com.obrodor.tob.testing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.Predicate;

/**
 * Finds views the way a user does: by the text they show, or by what they are.
 */
public final class Views {

    private Views() {
    }

    /** The first TextView under view (itself included) showing exactly text, or null. */
    public static View find(View view, CharSequence text) {
        return first(view, v -> v instanceof TextView && text.toString().equals(((TextView) v).getText().toString()));
    }

    /** The first view under view (itself included, depth first) that matches, or null. */
    public static View first(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = first(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
