/*
 * Opens one review list chosen by the "type" extra, with its title taken from the message_tabs
 * array. Example: type "2" gives title index 2 and MessageReviewUnFeedbackFragment; a missing or
 * other type gives index 1 and MessageReviewHasFeedbackFragment.
 */
package com.obrodor.tob.modules.review;

import android.os.Bundle;

import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.modules.message.MessageReviewHasFeedbackFragment;
import com.obrodor.tob.modules.message.MessageReviewUnFeedbackFragment;
import com.obrodor.tob.res.R;

/**
 * One list of the company's review requests, by the "type" of /app/get_resume_review: "2" those
 * still waiting for the colleague's answer, any other the answered ones. The lists are the message
 * centre's; each loads itself once shown.
 */
public class ReviewRelatedActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        // Comparing from the literal side makes a missing extra count as not waiting, without a
        // null check.
        boolean waiting = "2".equals(getIntent().getStringExtra("type"));
        String[] titles = getResources().getStringArray(R.array.message_tabs);
        setupTitleBar(titles[waiting ? 2 : 1]);
        // Added only on first creation; after recreation the fragment manager restores it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content,
                    waiting ? new MessageReviewUnFeedbackFragment() : new MessageReviewHasFeedbackFragment()).commit();
        }
    }
}
