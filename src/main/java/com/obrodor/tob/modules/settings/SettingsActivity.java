package com.obrodor.tob.modules.settings;

import android.os.Bundle;

import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.deprecated.HomeSettingFragment;
import com.obrodor.tob.modules.DefaultTitleFragment;
import com.obrodor.tob.res.R;

/**
 * Settings hub: the title bar above HomeSettingFragment's rows.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Added only on first creation; after recreation the fragment manager restores both.
        if (savedInstanceState == null) {
            DefaultTitleFragment titleFragment = new DefaultTitleFragment();
            titleFragment.setTitle(getString(R.string.settings_title));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.title_layout, titleFragment)
                    .add(R.id.content_layout, new HomeSettingFragment())
                    .commit();
        }
    }
}
