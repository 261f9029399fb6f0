/*
 * Locates views the way a test needs. first walks a view tree depth first, and find uses it to
 * match a TextView's exact text. row and choose apply find to the view an adapter binds for each
 * position, and choose also waits for the latest dialog's list and clicks the matching item.
 */
package com.obrodor.tob.testing;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obrodor.tob.res.R;

import org.robolectric.shadows.ShadowDialog;

import java.util.function.Predicate;

/**
 * Finds views the way a user does: by the text they show, or by what they are; picks from a list dialog.
 */
public final class Views {

    private Views() {
    }

    /** The first TextView under view (itself included) showing exactly text, or null. */
    public static View find(View view, CharSequence text) {
        // The text is compared as a String, so spans don't matter, but the match must be exact:
        // "OK" does not match "OK ".
        return first(view, v -> v instanceof TextView && text.toString().equals(((TextView) v).getText().toString()));
    }

    /** The first view under view (itself included, depth first) that matches, or null. */
    public static View first(View view, Predicate<View> match) {
        // A view is tested before its children, and children in index order, so an outer match
        // wins over one nested inside it.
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

    /** The row of the list that shows text, as its adapter binds it now, or null. */
    public static View row(AdapterView<?> list, CharSequence text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is bound afresh with no view to recycle, so rows not laid out on screen are
            // found too. The view returned is the new one, not a child of the list.
            View row = list.getAdapter().getView(i, null, list);
            if (find(row, text) != null) {
                return row;
            }
        }
        return null;
    }

    /** Waits for the list dialog (ChoiceDialog), taps its item showing text and returns its list. */
    public static ListView choose(CharSequence text) {
        Loopers.idleUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The latest dialog may be an earlier one, or may not yet hold a visible list, so all
            // of these are checked on each turn.
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.dialog_listview) != null
                    && dialog.findViewById(R.id.dialog_listview).getVisibility() == View.VISIBLE;
        }, 10000);
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (find(list.getAdapter().getView(i, null, list), text) != null) {
                // A null view still calls the item-click listener, with both position and id set
                // to i.
                list.performItemClick(null, i, i);
                return list;
            }
        }
        throw new AssertionError("no item " + text);
    }
}
