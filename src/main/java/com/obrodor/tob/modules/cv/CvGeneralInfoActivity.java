/*
 * Adds CvGeneralInfoFragment over the whole window and hands it this activity's intent extras as
 * its arguments.
 */
package com.obrodor.tob.modules.cv;

import android.os.Bundle;

import com.obrodor.tob.base.BaseActivity;

/**
 * Hosts CvGeneralInfoFragment, which reads its lists and the tab to open from this screen's extras.
 */
public class CvGeneralInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs only on first creation, because after a recreation the fragment manager
        // restores the fragment itself and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            CvGeneralInfoFragment fragment = CvGeneralInfoFragment.newInstance();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment,
                    CvGeneralInfoFragment.class.getSimpleName()).commit();
        }
    }
}
