/*
 * Robolectric tests of the interview lists in HomeActivity's flow tab and in
 * InterviewReminderListActivity. Helpers choose the flow tab, wait for a list to hold a given
 * number of rows, and allow a frame for layout, so that a test can click a row and read the
 * started intent. A rule cancels the requests each test leaves pending. The failure test points
 * http.proxyPort at port 1 only after the first load has finished, so that only the refresh fails.
 */
package com.obrodor.tob.modules.flow;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import com.android.volley.RequestQueue;
import com.obrodor.lib.widget.AdvancedSwipeRefreshListView;
import com.obrodor.tob.AppToB;
import com.obrodor.tob.home.HomeActivity;
import com.obrodor.tob.modules.cv.CvDetailActivity;
import com.obrodor.tob.res.R;
import com.obrodor.tob.testing.Loopers;
import com.obrodor.tob.testing.Requests;
import com.obrodor.tob.testing.SignedIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import static com.obrodor.tob.testing.Views.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The interview lists: Home's interview and flow tabs, and the reminder list's today and others
 * tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class InterviewListTest {

    /**
     * Requests that one test leaves pending are cancelled after that test.
     */
    @Rule
    public final TestRule pendingRequests = Requests.cancelPendingAfterEach();

    @Before
    public void signIn() throws IOException {
        SignedIn.as("hr@xinghe.example", "1001");
    }

    /** Waits for the list to hold the rows, then lets a frame lay them out. */
    static ListView awaitRows(View root, int id, int rows) {
        // The list may not exist until its fragment is inflated, hence the null check before the
        // count is read.
        Loopers.idleUntil(() -> root.findViewById(id) != null
                && ((ListView) root.findViewById(id)).getAdapter().getCount() == rows, 10000);
        // 100 ms of main-looper time lets the rows be laid out, so that getChildAt returns views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return (ListView) root.findViewById(id);
    }

    /** Home with its flow tab chosen; the tab's own first tab is the interviews. */
    private static View openHomeFlowTab(HomeActivity home) {
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // Lets the tab change add its fragment before that fragment is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentByTag(home.getString(R.string.home_tab_flow)).getView();
    }

    @Test
    public void homeInterviewTabListsTheRoundsAndARowOpensItsDetail() {
        HomeActivity host = Robolectric.setupActivity(HomeActivity.class);
        // The interview list should hold 3 rounds.
        ListView list = awaitRows(openHomeFlowTab(host), R.id.interview_list, 3);
        // The earliest first: 孙浩's held round.
        assertNotNull(find(list.getChildAt(0), "孙浩"));

        // Clicking the first row must start InterviewDetailActivity with a round id.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(InterviewDetailActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getStringExtra("round_id"));
    }

    /** The reminder list's today and others tabs, once they hold the rows. */
    public static ListView[] openReminderTabs(int today, int others) {
        InterviewReminderListActivity activity = Robolectric.setupActivity(InterviewReminderListActivity.class);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.real_content);
        // Both pages must exist before they are cast to AdvancedSwipeRefreshListView.
        Loopers.idleUntil(() -> pager.getChildCount() == 2, 10000);
        ListView[] tabs = {((AdvancedSwipeRefreshListView) pager.getChildAt(0)).getListView(),
                ((AdvancedSwipeRefreshListView) pager.getChildAt(1)).getListView()};
        // Waits until each tab holds its expected count, with today first and the others second.
        Loopers.idleUntil(() -> tabs[0].getAdapter().getCount() == today && tabs[1].getAdapter().getCount() == others, 10000);
        return tabs;
    }

    @Test
    public void reminderListSplitsTodaysInterviewsFromTheOthers() {
        // 孙浩's second round is today; 赵雪's first is tomorrow and 孙浩's first was held.
        ListView[] tabs = openReminderTabs(1, 2);
        assertNotNull(find(tabs[0], "孙浩"));
        assertNotNull(find(tabs[1], "赵雪"));
    }

    @Test
    public void flowTabListsTheCandidatesInProcessAndARowOpensTheResume() {
        HomeActivity host = Robolectric.setupActivity(HomeActivity.class);
        View flowTab = openHomeFlowTab(host);
        // The candidates in process are the second tab.
        ((TabHost) flowTab.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // The flow tab lists 2 candidates who are in process.
        ListView list = awaitRows(flowTab, R.id.flow_list, 2);
        assertNotNull(find(list, "产品经理"));

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(CvDetailActivity.class.getName(), next.getComponent().getClassName());
        // A flow row opens the candidate's resume, not an interview round.
        assertEquals("20002", next.getStringExtra("resume_id"));
    }

    @Test
    public void aFailedRefreshOfTheFlowTabStopsItsSpinner() {
        HomeActivity host = Robolectric.setupActivity(HomeActivity.class);
        View flowTab = openHomeFlowTab(host);
        ((TabHost) flowTab.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // The first load must finish on the real port before the port is broken, so that only the
        // refresh fails.
        awaitRows(flowTab, R.id.flow_list, 2);
        // The list's fragment is nested, so it is found by tag inside the child fragment manager
        // of Home's flow tab.
        FlowManagementFragment flows = (FlowManagementFragment) host.getSupportFragmentManager()
                .findFragmentByTag(host.getString(R.string.home_tab_flow)).getChildFragmentManager()
                .findFragmentByTag(host.getString(R.string.flow_top_tab_flow));
        SwipeRefreshLayout spinner = (SwipeRefreshLayout) flows.getView().findViewById(R.id.swipe_refersh_layout);
        AtomicBoolean failed = new AtomicBoolean();
        ((AppToB) RuntimeEnvironment.getApplication()).getRequestQueue().addRequestEventListener((request, event) -> {
            // Sets the flag once the interview list request finishes; with the port broken, that
            // finish is its failure.
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED && request.getUrl().contains("/app/interviewList")) {
                failed.set(true);
            }
        });
        // With the server out of reach, the pull's request fails.
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            // Calls the pull-to-refresh callback directly instead of making a swipe gesture.
            flows.onRefresh();
            Loopers.idleUntil(failed::get, 10000);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        // Once the request has failed, the spinner must have stopped.
        assertFalse(spinner.isRefreshing());
    }
}
