/*
 * Builds a pager of three message tabs and gives the visible tab this activity as its host. The
 * fragments are created once and kept in fields, and the pager keeps all three alive. The first
 * layout pass and every page change both go through selectPage with the tab index. The host
 * callback onFragmentClassSelected then clears the pending push messages.
 */
package com.obrodor.tob.modules.message;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.obrodor.lib.viewpagerindicator.TabPageIndicator;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.base.BaseFragment;
import com.obrodor.tob.push.PushManager;
import com.obrodor.tob.res.R;
import com.obrodor.tob.widget.pagerfragment.FragmentClassSelectionListener;
import com.obrodor.tob.widget.pagerfragment.FragmentViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The message centre: interview feedback, answered review requests and those still waiting, one
 * tab each. Showing a tab hands it this activity as its host, which reloads its list; each loaded
 * list reports back here, and the feedback pushes waiting to be seen are then cleared.
 */
public class MessageActivity extends BaseActivity implements FragmentClassSelectionListener {

    private MessageInterviewFeedbackFragment interviewFragment;
    private MessageReviewHasFeedbackFragment hasFeedbackFragment;
    private MessageReviewUnFeedbackFragment unFeedbackFragment;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        setupTitleBar(getText(R.string.message_center));
        interviewFragment = new MessageInterviewFeedbackFragment();
        hasFeedbackFragment = new MessageReviewHasFeedbackFragment();
        unFeedbackFragment = new MessageReviewUnFeedbackFragment();
        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(interviewFragment);
        fragments.add(hasFeedbackFragment);
        fragments.add(unFeedbackFragment);
        // The titles array is read by page position, so it needs at least one entry per fragment,
        // in the same order as the list: interview, answered, waiting.
        final String[] titles = getResources().getStringArray(R.array.message_tabs);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // A limit equal to the page count keeps every page alive, so the three fields still point
        // at live fragments after the user swipes away and back.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments) {
            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabPageIndicator) findViewById(R.id.vpi)).setViewPager(viewPager);
        // Each selection repeats the hand-over, including a return to a tab that was already
        // shown.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPage(position);
            }
        });
        // The pages exist once the pager has been laid out.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                // No page change has happened yet, so this call is what gives the initial page,
                // normally position 0, its host.
                selectPage(viewPager.getCurrentItem());
            }
        });
    }

    private void selectPage(int position) {
        // Positions outside 0 to 2 do nothing.
        switch (position) {
            case 0:
                interviewFragment.setPagerHost(this);
                break;
            case 1:
                hasFeedbackFragment.setPagerDelegate(this);
                break;
            case 2:
                unFeedbackFragment.setPagerDelegate(this);
                break;
        }
    }

    @Override
    public void onFragmentClassSelected(Class<?> cls) {
        // The class passed in is not checked: any report clears all pending messages.
        PushManager.clearPendingMessages();
    }
}
