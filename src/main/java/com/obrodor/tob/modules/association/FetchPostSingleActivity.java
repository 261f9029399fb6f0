/*
 * Hosts a single ExtranetPostFragment for the one board in the intent, titled with the board's
 * name. Without that item the screen closes immediately.
 */
package com.obrodor.tob.modules.association;

import android.os.Bundle;

import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.ExtraPostAssociateItem;
import com.obrodor.tob.res.R;

/**
 * The posts fetched from one bound job board (extra extra_net_associate_item), to pick and import
 * as the company's positions.
 */
public class FetchPostSingleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        ExtraPostAssociateItem item = (ExtraPostAssociateItem) getIntent().getSerializableExtra("extra_net_associate_item");
        if (item == null) {
            finish();
            return;
        }
        setupTitleBar(item.name);
        // The restored fragment is kept on recreation; adding a new one would duplicate it.
        if (savedInstanceState == null) {
            // The fragment is keyed by the board's type.
            ExtranetPostFragment fragment = ExtranetPostFragment.newInstance(item.type, null);
            // Outside a pager nothing else marks the fragment visible, and it loads only when
            // visible.
            fragment.setUserVisibleHint(true);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, fragment).commit();
        }
    }
}
