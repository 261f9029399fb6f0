/*
 * Supplies one ExtranetPostFragment per tab item, passing itself in as the selection listener, and
 * remembers every fragment it creates. When a fragment reports a selection, onSelected clears the
 * loaded flag on other tabs: type 0 clears every fragment of another type, while any other type
 * clears only the first type-0 fragment found.
 */
package com.obrodor.tob.modules.association.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obrodor.tob.beans.ExtraPostAssociateItem;
import com.obrodor.tob.modules.association.ExtranetPostFragment;

import java.util.HashSet;
import java.util.List;

public class ExtranetPostTabsPagerAdapter extends FragmentPagerAdapter implements OnSelectedListener {

    private List<ExtraPostAssociateItem> items;

    /**
     * Filled by getItem; it is the set onSelected walks.
     */
    private HashSet<ExtranetPostFragment> fragments = new HashSet<>();

    public ExtranetPostTabsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public ExtranetPostTabsPagerAdapter(FragmentManager fm, List<ExtraPostAssociateItem> data) {
        super(fm);
        items = data;
    }

    @Override
    public Fragment getItem(int position) {
        ExtranetPostFragment fragment = null;
        if (items != null && items.size() >= 0) {
            // The modulo maps position into the list, e.g. position 5 with 3 items uses item 2.
            ExtraPostAssociateItem item = items.get(position % items.size());
            fragment = ExtranetPostFragment.newInstance(item.type, this);
            fragments.add(fragment);
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items != null && items.size() >= 0 ? items.get(position % items.size()).name : null;
    }

    @Override
    public int getCount() {
        return items != null && items.size() >= 0 ? items.size() : 0;
    }

    @Override
    public void onSelected(int type) {
        if (type == 0) {
            for (ExtranetPostFragment fragment : fragments) {
                if (fragment.getTabType() != 0) {
                    fragment.setDataLoaded(false);
                }
            }
        } else {
            for (ExtranetPostFragment fragment : fragments) {
                if (fragment.getTabType() == 0) {
                    fragment.setDataLoaded(false);
                    // Stops after the first type-0 fragment, since only one is cleared.
                    return;
                }
            }
        }
    }
}
