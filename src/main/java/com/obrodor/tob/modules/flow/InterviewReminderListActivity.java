/*
 * Adds one InterviewReminderListFragment into android.R.id.content with no arguments, and makes no
 * setContentView or title bar call of its own.
 */
package com.obrodor.tob.modules.flow;

import android.os.Bundle;

import com.obrodor.tob.base.BaseActivity;

/**
 * Full-screen host of InterviewReminderListFragment, whose own layout brings the back button and
 * the today and others tabs.
 */
public class InterviewReminderListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on first creation; after recreation the old fragment is restored.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, InterviewReminderListFragment.newInstance()).commit();
        }
    }
}
