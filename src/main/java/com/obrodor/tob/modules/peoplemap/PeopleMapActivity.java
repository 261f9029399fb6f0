/*
 * Adds PeopleMapFragment as the screen content, tagged with its class simple name, and lets it
 * handle back first. shouldInterceptBack looks the fragment up by the tag set in onCreate, so the
 * two must stay the same.
 */
package com.obrodor.tob.modules.peoplemap;

import android.os.Bundle;

import com.obrodor.tob.base.BaseActivity;

/**
 * Hosts PeopleMapFragment. The company_id and company_name extras, when present, reach the
 * fragment as its arguments. Back closes an open filter menu first.
 */
public class PeopleMapActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on first creation. After recreation the fragment manager restores the fragment
        // with its tag.
        if (savedInstanceState == null) {
            PeopleMapFragment fragment = PeopleMapFragment.newInstance(getIntent() == null ? null : getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment,
                    PeopleMapFragment.class.getSimpleName()).commit();
        }
    }

    @Override
    protected boolean shouldInterceptBack() {
        PeopleMapFragment fragment = (PeopleMapFragment) getSupportFragmentManager()
                .findFragmentByTag(PeopleMapFragment.class.getSimpleName());
        // If no fragment is found, back is not intercepted.
        return fragment != null && fragment.onBackPressed();
    }
}
