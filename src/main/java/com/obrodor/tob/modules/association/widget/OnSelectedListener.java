/*
 * Callback carrying the position of a selected entry.
 */
package com.obrodor.tob.modules.association.widget;

public interface OnSelectedListener {
    void onSelected(int position);
}
