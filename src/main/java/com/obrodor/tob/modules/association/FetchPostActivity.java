/*
 * Hosts the tab pager of fetched posts under a fixed title. It hands the whole intent extras
 * bundle to the pager fragment as its arguments.
 */
package com.obrodor.tob.modules.association;

import android.os.Bundle;

import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.res.R;

/**
 * The posts fetched from the bound job boards, one tab per board of the extra bounded_list, to
 * pick and import as the company's positions.
 */
public class FetchPostActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        setupTitleBar(getText(R.string.fetch_posts));
        // After a recreation the fragment manager restores the pager itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            // The tabs fragment reads bounded_list from its arguments.
            ExtranetPostTabViewPagerFragment fragment = ExtranetPostTabViewPagerFragment.newInstance();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, fragment).commit();
        }
    }
}
