/*
 * Adds CvProjectInfoFragment over the whole window and passes the intent extras on as its
 * arguments.
 */
package com.obrodor.tob.modules.cv;

import android.os.Bundle;

import com.obrodor.tob.base.BaseActivity;

/**
 * Hosts CvProjectInfoFragment, which reads its list from this screen's extras.
 */
public class CvProjectInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is skipped on recreation, when the fragment manager already holds the restored
        // fragment.
        if (savedInstanceState == null) {
            CvProjectInfoFragment fragment = CvProjectInfoFragment.newInstance();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment,
                    CvProjectInfoFragment.class.getSimpleName()).commit();
        }
    }
}
