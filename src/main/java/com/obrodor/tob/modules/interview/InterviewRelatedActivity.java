/*
 * Reads the type extra as an int status, hosts a PurposeInviteListController for it inside
 * fl_content and loads its first page.
 */
package com.obrodor.tob.modules.interview;

import android.os.Bundle;
import android.view.ViewGroup;

import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.modules.interview.widget.PurposeInviteListController;
import com.obrodor.tob.res.R;

/**
 * The invitation (约TA) records of one status, under a title bar. The code gives this screen only
 * its type extra; the list is PurposeInviteListController of the same package, the one list of
 * interview-related records that no other screen hosts, and the type is the status it sends
 * (empty or not a number: all statuses).
 */
public class InterviewRelatedActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        setupTitleBar(getText(R.string.title_interview_related));
        // A missing extra makes parseInt(null) throw NumberFormatException as well, so both a
        // missing type and a non-number one leave status at 0.
        int status = 0;
        try {
            status = Integer.parseInt(getIntent().getStringExtra("type"));
        } catch (NumberFormatException e) {
            // all statuses
        }
        PurposeInviteListController controller = new PurposeInviteListController(this, status);
        ((ViewGroup) findViewById(R.id.fl_content)).addView(controller.getView());
        // The controller's view is attached before its first page is requested.
        controller.loadInitialPage();
    }
}
