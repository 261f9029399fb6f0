/*
 * Pager adapter that creates one RefreshPostsGridFragment per inner list, so each page shows its
 * own group of items.
 */
package com.obrodor.tob.modules.association.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obrodor.tob.beans.ExtraPostAssociateItem;

import java.util.ArrayList;

public class RefreshPostsAdapter extends FragmentPagerAdapter {

    private ArrayList<ArrayList<ExtraPostAssociateItem>> posts;

    private Context context;

    public RefreshPostsAdapter(FragmentManager fm, ArrayList<ArrayList<ExtraPostAssociateItem>> adapterPosts) {
        super(fm);
        posts = adapterPosts;
    }

    @Override
    public Fragment getItem(int position) {
        // position indexes posts directly; the pager asks only for positions below getCount.
        return posts != null && posts.size() >= 0 ? RefreshPostsGridFragment.newInstance(posts.get(position)) : null;
    }

    @Override
    public int getCount() {
        return posts != null && posts.size() >= 0 ? posts.size() : 0;
    }

}
