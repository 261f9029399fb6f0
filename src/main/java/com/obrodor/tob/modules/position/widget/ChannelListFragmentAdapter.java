/*
 * Pager adapter that turns each inner list of channel items into one ChannelListFragment page.
 * setItems replaces the content and notifies the pager. Because getItemPosition returns
 * POSITION_NONE for every object, every existing page is rebuilt after that change instead of
 * being reused.
 */
package com.obrodor.tob.modules.position.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.obrodor.tob.beans.ExtraPostAssociateItem;
import com.obrodor.tob.modules.position.ChannelListFragment;

import java.util.ArrayList;

public class ChannelListFragmentAdapter extends FragmentStatePagerAdapter {

    /**
     * Never null. setItems and the constructor copy references to the given inner lists into it,
     * so the inner lists are shared with the caller, and a null argument makes addAll throw.
     */
    private ArrayList<ArrayList<ExtraPostAssociateItem>> items = new ArrayList<>();

    public void setItems(ArrayList<ArrayList<ExtraPostAssociateItem>> items) {
        this.items.clear();
        this.items.addAll(items);

        notifyDataSetChanged();
    }

    public ChannelListFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public ChannelListFragmentAdapter(FragmentManager fm,
                ArrayList<ArrayList<ExtraPostAssociateItem>> items) {
        super(fm);

        this.items.addAll(items);
    }

    @Override
    public Fragment getItem(int position) {
        ChannelListFragment fragment = null;
        if (items != null && items.size() >= 0) {
            // position must be below items.size(), which the pager ensures by asking only for
            // positions under getCount.
            fragment = ChannelListFragment.newInstance(items.get(position));
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return (items != null && items.size() > 0) ? items.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
