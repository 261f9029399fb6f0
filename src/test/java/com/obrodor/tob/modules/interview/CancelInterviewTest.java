/*
 * One Robolectric test cancels an interview round from its detail screen and checks the result in
 * three places. Those are the body of the cancel request, the round as the server now reports it,
 * and the lists on screen. A RequestQueue listener records the cancel request's body when it is
 * queued, because that body is the only place where the chosen notice option can be seen.
 */
package com.obrodor.tob.modules.interview;

import android.view.View;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.obrodor.tob.AppToB;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.beans.InterviewDetailBean;
import com.obrodor.tob.modules.flow.InterviewDetailActivity;
import com.obrodor.tob.modules.flow.InterviewDetailTest;
import com.obrodor.tob.modules.flow.InterviewListTest;
import com.obrodor.tob.res.R;
import com.obrodor.tob.testing.Loopers;
import com.obrodor.tob.testing.SignedIn;
import com.obrodor.tob.testing.Requests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Cancelling a round from its detail, with the candidate told by email only.
 */
@RunWith(RobolectricTestRunner.class)
public class CancelInterviewTest {

    @Before
    public void signIn() throws IOException {
        SignedIn.as("hr@xinghe.example", "1001");
    }

    @Test
    public void theCancelCarriesTheChosenNoticeAndTheListsDropTheRound() {
        // Keeps the reminder list so that it can be watched dropping to one row after the cancel.
        ListView others = InterviewListTest.openReminderTabs(1, 2)[1];

        InterviewDetailActivity detail = InterviewDetailTest.open("8003", "7002");
        detail.findViewById(R.id.btn_cancel_interview).performClick();
        CancelInterviewActivity activity = Robolectric.buildActivity(CancelInterviewActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();

        AtomicReference<String> sent = new AtomicReference<>();
        RequestQueue queue = ((AppToB) activity.getApplication()).getRequestQueue();
        // Registered before confirming, so the queued event for the cancel cannot be missed. The
        // body is decoded as UTF-8 so the form fields can be searched as text.
        queue.addRequestEventListener((request, event) -> {
            try {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && request.getUrl().endsWith("/app/cancelInterview")) {
                    sent.set(new String(request.getBody(), StandardCharsets.UTF_8));
                }
            } catch (AuthFailureError e) {
                // getBody declares AuthFailureError; rethrowing it as an AssertionError fails the
                // test instead of leaving the captured body empty.
                throw new AssertionError(e);
            }
        });
        // Toggles the switch in the candidate email row before confirming, so the request carries
        // that choice.
        activity.findViewById(R.id.row_email_candidate).findViewById(R.id.slip_button).performClick();
        activity.findViewById(R.id.btn_confirm_cancel).performClick();
        // The activity finishing is taken as the sign that the cancel request has completed.
        Loopers.idleUntil(activity::isFinishing, 10000);

        // Email only is code 2.
        assertTrue(sent.get(), sent.get().contains("sendPerson=2"));
        // Reads the round back from the server, apart from any screen, to prove the cancel was
        // stored.
        InterviewDetailBean round = Requests.send((ok, err) -> AppApi.getInterviewReminderDetail("8003", "7002", ok, err));
        assertEquals(1, round.results.is_cancel);
        Loopers.idleUntil(() -> others.getAdapter().getCount() == 1, 10000);
        // The detail loaded the round again and offers no more actions.
        Loopers.idleUntil(() -> detail.findViewById(R.id.ll_actions).getVisibility() == View.GONE, 10000);
    }
}
