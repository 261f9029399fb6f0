/*
 * Adds CvRemarkFragment over the whole window with the intent extras as its arguments, and lets
 * that fragment consume a back press.
 */
package com.obrodor.tob.modules.cv;

import android.os.Bundle;

import com.obrodor.tob.base.BaseActivity;

/**
 * Hosts CvRemarkFragment for the resume in the "resume_id" extra. Back first closes its time
 * picker when that is showing.
 */
public class CvRemarkActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            CvRemarkFragment fragment = CvRemarkFragment.newInstance();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment,
                    CvRemarkFragment.class.getSimpleName()).commit();
        }
    }

    @Override
    protected boolean shouldInterceptBack() {
        // The fragment is looked up by the tag it was added under, so it is also found after a
        // recreation.
        CvRemarkFragment fragment = (CvRemarkFragment) getSupportFragmentManager()
                .findFragmentByTag(CvRemarkFragment.class.getSimpleName());
        // True means the back press was used up closing the picker; with no fragment, or no picker
        // showing, back proceeds normally.
        return fragment != null && fragment.hidePickerIfShown();
    }
}
