package com.obrodor.tob.testing;

import android.view.View;
import android.view.ViewGroup;

/**
 * Finds views that have no id of their own, such as the list inside PageLoadRefreshListViewLayout.
 */
public final class Views {

    private Views() {
    }

    /** The first view of that type in the tree, depth first; null when there is none. */
    public static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
