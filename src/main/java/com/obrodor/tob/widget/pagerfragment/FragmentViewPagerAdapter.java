/*
 * Pager adapter that serves pages from a list of BaseFragment instances supplied up front. The
 * one-argument constructor leaves the list null, so the adapter then reports zero pages.
 */
package com.obrodor.tob.widget.pagerfragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obrodor.tob.base.BaseFragment;

import java.util.List;

public class FragmentViewPagerAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> fragments;

    public FragmentViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public FragmentViewPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns null when the list is null or empty. Otherwise the position must lie within the
        // list, because List.get throws for an out-of-range index.
        return fragments != null && fragments.size() > 0 ? fragments.get(position) : null;
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }
}
