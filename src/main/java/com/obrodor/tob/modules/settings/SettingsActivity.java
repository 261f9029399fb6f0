/*
 * Shows the settings title bar and places HomeSettingFragment's rows in the shared fragment
 * container layout.
 */
package com.obrodor.tob.modules.settings;

import android.os.Bundle;

import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.deprecated.HomeSettingFragment;
import com.obrodor.tob.res.R;

/**
 * Settings hub: the title bar above HomeSettingFragment's rows.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same container layout as ReviewRelatedActivity; fl_content is the slot the fragment
        // fills.
        setContentView(R.layout.activity_fragment_container);
        setupTitleBar(getText(R.string.settings_title));
        // Added only on first creation; after recreation the fragment manager restores it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, new HomeSettingFragment()).commit();
        }
    }
}
