package com.obrodor.tob.modules.interview;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.obrodor.lib.widget.AdvancedSwipeRefreshListView;
import com.obrodor.tob.AppToB;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.beans.InterviewDetailBean;
import com.obrodor.tob.modules.flow.InterviewDetailActivity;
import com.obrodor.tob.modules.flow.InterviewReminderListActivity;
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
        InterviewReminderListActivity reminders = Robolectric.setupActivity(InterviewReminderListActivity.class);
        ViewPager pager = (ViewPager) reminders.findViewById(R.id.real_content);
        Loopers.idleUntil(() -> pager.getChildCount() == 2, 10000);
        ListView coming = ((AdvancedSwipeRefreshListView) pager.getChildAt(0)).getListView();
        Loopers.idleUntil(() -> coming.getAdapter().getCount() == 2, 10000);

        InterviewDetailActivity detail = Robolectric.buildActivity(InterviewDetailActivity.class,
                new android.content.Intent().putExtra("round_id", "8003").putExtra("recruit_id", "7002")).setup().get();
        Loopers.idleUntil(() -> detail.findViewById(R.id.ll_actions).getVisibility() == View.VISIBLE, 10000);
        detail.findViewById(R.id.btn_cancel_interview).performClick();
        CancelInterviewActivity activity = Robolectric.buildActivity(CancelInterviewActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();

        AtomicReference<String> sent = new AtomicReference<>();
        RequestQueue queue = ((AppToB) activity.getApplication()).getRequestQueue();
        queue.addRequestEventListener((request, event) -> {
            try {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && request.getUrl().endsWith("/app/cancelInterview")) {
                    sent.set(new String(request.getBody(), StandardCharsets.UTF_8));
                }
            } catch (AuthFailureError e) {
                throw new AssertionError(e);
            }
        });
        activity.findViewById(R.id.row_email_candidate).findViewById(R.id.slip_button).performClick();
        activity.findViewById(R.id.btn_confirm_cancel).performClick();
        Loopers.idleUntil(activity::isFinishing, 10000);

        // Email only is code 2.
        assertTrue(sent.get(), sent.get().contains("sendPerson=2"));
        InterviewDetailBean round = Requests.send((ok, err) -> AppApi.getInterviewReminderDetail("8003", "7002", ok, err));
        assertEquals(1, round.results.is_cancel);
        Loopers.idleUntil(() -> coming.getAdapter().getCount() == 1, 10000);
        // The detail loaded the round again and offers no more actions.
        Loopers.idleUntil(() -> detail.findViewById(R.id.ll_actions).getVisibility() == View.GONE, 10000);
    }
}
