/*
 * Reuses CvListActivity's whole screen and repaints the title bar orange after the superclass has
 * set it dark, so the repaint must stay after super.onCreate.
 */
package com.obrodor.tob.modules.cv;

import android.os.Bundle;
import android.view.View;

import com.obrodor.tob.res.R;

/**
 * The resume list of CvListActivity with its title bar and the status bar orange, as the favourites
 * are shown.
 */
public class CvListOrangeTitleActivity extends CvListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((View) findViewById(R.id.back).getParent()).setBackgroundResource(R.color.main_orange);
    }

    @Override
    protected int getStatusBarColor() {
        // Overrides the colour the base activity uses for the status bar so that it matches the
        // title bar.
        return R.color.main_orange;
    }
}
