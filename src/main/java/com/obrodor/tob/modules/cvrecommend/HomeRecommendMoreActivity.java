/*
 * Fills the whole content area with one HomeRecommendMoreFragment, tagged with its simple class
 * name so the fragment manager can find it by tag.
 */
package com.obrodor.tob.modules.cvrecommend;

import android.os.Bundle;

import com.obrodor.tob.base.BaseActivity;

/**
 * Hosts HomeRecommendMoreFragment: all candidates for the match position in the
 * recommend_match_position extra. The intent extras become the fragment's arguments.
 */
public class HomeRecommendMoreActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on first creation. A recreated screen gets the old fragment back with its
        // arguments included.
        if (savedInstanceState == null) {
            HomeRecommendMoreFragment fragment = HomeRecommendMoreFragment.newInstance();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment,
                    HomeRecommendMoreFragment.class.getSimpleName()).commit();
        }
    }
}
