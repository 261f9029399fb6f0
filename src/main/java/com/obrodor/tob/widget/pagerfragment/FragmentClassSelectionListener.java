/*
 * Callback that reports a chosen fragment by its Class object.
 */
package com.obrodor.tob.widget.pagerfragment;

public interface FragmentClassSelectionListener {
    void onFragmentClassSelected(Class<?> cls);
}
