/*
 * Fragment base for pager pages that reacts to visibility hints: each change sets the visible flag
 * and calls onVisible or onInvisible, and by default onVisible calls the subclass's loadData.
 */
package com.obrodor.tob.modules.association.widget;

import com.obrodor.tob.base.BaseFragment;

public abstract class LazyFragment extends BaseFragment {
    protected boolean visible;
    public boolean loaded = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            visible = true;
            onVisible();
        } else {
            visible = false;
            onInvisible();
        }
    }

    protected void onInvisible() {
    }

    protected void onVisible() {
        loadData();
    }

    protected abstract void loadData();
}
