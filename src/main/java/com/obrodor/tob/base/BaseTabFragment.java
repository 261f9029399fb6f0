/*
 * Fragment base whose subclasses must reload their tab on request.
 */
package com.obrodor.tob.base;

public abstract class BaseTabFragment extends BaseFragment {

    public abstract void refreshTab();

}
