/*
 * Fills the whole content area with one CvWorkInfoFragment and passes it the launching intent's
 * extras unchanged as its arguments.
 */
package com.obrodor.tob.modules.cv;

import android.os.Bundle;

import com.obrodor.tob.base.BaseActivity;

/**
 * Hosts CvWorkInfoFragment, which reads its list from this screen's extras.
 */
public class CvWorkInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on a fresh start. After recreation the fragment manager restores the old
        // fragment, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            CvWorkInfoFragment fragment = CvWorkInfoFragment.newInstance();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment,
                    CvWorkInfoFragment.class.getSimpleName()).commit();
        }
    }
}
