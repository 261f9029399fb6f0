/*
 * Adds the fragment under a fixed tag on the first creation, gives it the intent's extras as
 * arguments, and finds it again by that tag when back is pressed.
 */
package com.obrodor.tob.modules.inventory;

import android.os.Bundle;

import com.obrodor.tob.base.BaseActivity;

/**
 * Hosts CvInventoryFragment, the talent pool. The has_high_quality extra reaches the fragment as
 * an argument. Back closes an open filter menu first.
 */
public class CvInventoryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment, so adding it again would
        // create a duplicate.
        if (savedInstanceState == null) {
            CvInventoryFragment fragment = CvInventoryFragment.newInstance();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment,
                    CvInventoryFragment.class.getSimpleName()).commit();
        }
    }

    @Override
    protected boolean shouldInterceptBack() {
        CvInventoryFragment fragment = (CvInventoryFragment) getSupportFragmentManager()
                .findFragmentByTag(CvInventoryFragment.class.getSimpleName());
        // Back works as usual when the fragment is missing or dismissFilterMenu returns false.
        return fragment != null && fragment.dismissFilterMenu();
    }
}
