package com.obrodor.tob.modules.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.deprecated.HomeSettingFragment;
import com.obrodor.tob.res.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * Settings hub: the title bar above HomeSettingFragment's rows.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.settings_title);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Added only on first creation; after recreation the fragment manager restores it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, new HomeSettingFragment()).commit();
        }
    }
}
