/*
 * Robolectric tests of the message screen and the unread dot on Home. The first test seeds eleven
 * review requests and follows Home's message entry into MessageActivity. It checks the lists of
 * the three tab fragments, the second page that a scroll loads, and that the dot clears and stays
 * clear once Home has fetched its counts again. The second test delivers a push through PushAgent
 * and checks that the dot appears and that PushManager keeps the message pending until its
 * notification is tapped. A rule cancels pending requests after each test, so that no response
 * lands in a later test.
 */
package com.obrodor.tob.modules.message;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.obrodor.tob.activities.AppConstants;
import com.obrodor.tob.api.AppApi;
import com.obrodor.lib.model.ApiError;
import com.obrodor.tob.beans.Feedback;
import com.obrodor.tob.beans.ReviewRequestsBean;
import com.obrodor.tob.home.HomeActivity;
import com.obrodor.tob.push.PushManager;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.obrodor.tob.res.R;
import com.obrodor.tob.testing.Loopers;
import com.obrodor.tob.testing.Requests;
import com.obrodor.tob.testing.SignedIn;
import com.obrodor.tob.testing.Views;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    /** Eleven more review requests still waiting, so that list has two pages of ten. */
    private static void sendElevenReviewRequests() {
        // All eleven carry the same fields and are submitted in one call. An err_no of 0 is taken
        // as success.
        ReviewRequestsBean[] requests = new ReviewRequestsBean[11];
        for (int i = 0; i < requests.length; i++) {
            requests[i] = new ReviewRequestsBean();
            requests[i].cid = "20003";
            requests[i].jid = "3001";
            requests[i].reviewName = "张伟";
            requests[i].reviewEmail = "zhangwei@xinghe.example";
        }
        assertEquals(0, Requests.<ApiError>send((ok, err) -> AppApi.submitReview(null, requests, ok, err)).err_no);
    }

    /** The list of the tab of that class, or null while the tab has no view. */
    private static ListView listOf(MessageActivity activity, Class<? extends Fragment> tab) {
        // Fragments whose view is not created yet are skipped, so a tab that is still missing
        // makes this return null rather than fail. The list is looked up inside the tab's
        // page_load_refresh_list.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f) && f.getView() != null) {
                return (ListView) Views.first(f.getView().findViewById(R.id.page_load_refresh_list), v -> v instanceof ListView);
            }
        }
        return null;
    }

    private static int countOf(MessageActivity activity, Class<? extends Fragment> tab) {
        ListView list = listOf(activity, tab);
        // A result of -1 tells a tab with no view apart from an empty list, so waits on exact
        // counts keep polling until the tab exists.
        return list == null ? -1 : list.getCount();
    }

    /** Lays the list out and scrolls it to its last row, as a fling to the end does. */
    private static void scrollToEnd(ListView list) {
        // The first pass gives the list a fixed 480 by 800 viewport and attaches rows.
        // setSelection takes effect only on the following layout, so the second pass is what
        // actually brings the last row on screen for the list's scroll handling.
        for (int pass = 0; pass < 2; pass++) {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            list.setSelection(list.getCount() - 1);
        }
    }

    @Rule
    public final TestRule pendingRequests = Requests.cancelPendingAfterEach();

    @Test
    public void theThreeTabsListTheServersFeedbackPageOnScrollAndClearTheDot() throws Exception {
        SignedIn.as("hr@xinghe.example", "1001");
        sendElevenReviewRequests();
        ActivityController<HomeActivity> homeScreen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = homeScreen.get();
        View dot = home.findViewById(R.id.iv_msg_unread);
        Loopers.idleUntil(() -> dot.getVisibility() == View.VISIBLE, 10000);
        home.findViewById(R.id.rl_message).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), opened.getComponent().getClassName());
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, opened).setup().get();
        // The unanswered tab shows a first page of ten. The eleven seeded requests plus one
        // already waiting make twelve, so scrolling to the end must load a second page of two.
        Loopers.idleUntil(() -> countOf(activity, MessageInterviewFeedbackFragment.class) == 1
                && countOf(activity, MessageReviewHasFeedbackFragment.class) == 1
                && countOf(activity, MessageReviewUnFeedbackFragment.class) == 10, 10000);
        assertEquals("9701", ((Feedback) listOf(activity, MessageInterviewFeedbackFragment.class).getItemAtPosition(0)).id);
        assertEquals("9601", ((Feedback) listOf(activity, MessageReviewHasFeedbackFragment.class).getItemAtPosition(0)).id);

        ListView waiting = listOf(activity, MessageReviewUnFeedbackFragment.class);
        scrollToEnd(waiting);
        Loopers.idleUntil(() -> waiting.getCount() == 12, 10000);
        // the unread rows have been listed: the dot on Home clears, and stays off once Home is
        // back and has the server's counts again
        Loopers.idleUntil(() -> dot.getVisibility() == View.GONE, 10000);
        // Records how many unread broadcasts exist so far. Pausing and resuming Home makes it
        // fetch its counts again, and waiting for a newer broadcast ensures the dot is checked
        // only after that fetch, not before it.
        long counts = unreadBroadcasts();
        homeScreen.pause().resume();
        Loopers.idleUntil(() -> unreadBroadcasts() > counts, 10000);
        assertEquals(View.GONE, dot.getVisibility());
    }

    /**
     * Counts every broadcast recorded by the application whose action is the unread-message
     * action.
     */
    private static long unreadBroadcasts() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> AppConstants.ACTION_UNREAD_MSG.equals(i.getAction())).count();
    }

    @Test
    public void aFeedbackPushShowsTheDotAndStaysPendingUntilItsNotificationIsTapped() throws Exception {
        SignedIn.as("zhao@lanhai.example", "1002");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View dot = home.findViewById(R.id.iv_msg_unread);
        assertEquals(View.GONE, dot.getVisibility());

        // A push whose extras hold type "1"; delivering it should light the dot and leave a
        // pending message.
        UMessage push = new UMessage("m1");
        push.extra.put("type", "1");
        PushAgent.getInstance(home).deliver(push);
        Loopers.idleUntil(() -> dot.getVisibility() == View.VISIBLE, 10000);
        assertTrue(PushManager.hasPendingMessages());
        // Tapping the notification is what clears the pending message, as the next assertion
        // checks.
        PushAgent.getInstance(home).clickNotification(push);
        assertFalse(PushManager.hasPendingMessages());
    }
}
