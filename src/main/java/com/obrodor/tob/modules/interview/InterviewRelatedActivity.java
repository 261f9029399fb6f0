package com.obrodor.tob.modules.interview;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.modules.DefaultTitleFragment;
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
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout titleLayout = new FrameLayout(this);
        titleLayout.setId(R.id.title_layout);
        root.addView(titleLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.title_height)));
        setContentView(root);
        if (savedInstanceState == null) {
            DefaultTitleFragment titleFragment = new DefaultTitleFragment();
            titleFragment.setTitle(getString(R.string.title_interview_related));
            getSupportFragmentManager().beginTransaction().add(R.id.title_layout, titleFragment).commit();
        }
        int status = 0;
        try {
            status = Integer.parseInt(getIntent().getStringExtra("type"));
        } catch (NumberFormatException e) {
            // all statuses
        }
        PurposeInviteListController controller = new PurposeInviteListController(this, status);
        root.addView(controller.getView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        controller.loadInitialPage();
    }
}
