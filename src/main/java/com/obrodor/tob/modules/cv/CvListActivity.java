/*
 * Builds the shared container layout and titles it from the extras. It then paints the title bar
 * dark and adds a CvListFragment built from all of the intent's extras, so the list type and
 * anything else the fragment needs arrive unchanged.
 */
package com.obrodor.tob.modules.cv;

import android.os.Bundle;
import android.view.View;

import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.modules.cv.widget.CvListFragment;
import com.obrodor.tob.res.R;

/**
 * One type of resume list ("cv_list_type") under its name ("cv_list_name"), in a CvListFragment.
 */
public class CvListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        setupTitleBar(getIntent().getStringExtra("cv_list_name"));
        // The orange title bar is CvListOrangeTitleActivity's.
        ((View) findViewById(R.id.back).getParent()).setBackgroundResource(R.color.text_color_dark_black);
        // Only on first creation, because a recreated activity gets the fragment back from its
        // fragment manager under the same tag.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content,
                    CvListFragment.newInstance(getIntent().getExtras()), CvListFragment.class.getSimpleName()).commit();
        }
    }
}
