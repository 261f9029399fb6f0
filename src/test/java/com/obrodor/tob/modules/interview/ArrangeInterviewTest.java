/*
 * Robolectric tests of ArrangeInterviewActivity on both of its paths: arranging a round for a
 * candidate, and changing a round from the interview detail. Each test signs in first, builds the
 * arrange screen from the intent that another screen started, and fills in the first interviewer
 * row. It then presses send through a helper that waits for one given toast. The first test checks
 * that incomplete sends are refused and that a complete one finishes the screen and adds a row to
 * the reminder list. The second checks that the new time appears on the detail.
 */
package com.obrodor.tob.modules.interview;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obrodor.tob.activities.ActivityNavigator;
import com.obrodor.tob.activities.AppConstants;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.beans.ContactInfoBean;
import com.obrodor.tob.beans.FrequentContactsData;
import com.obrodor.tob.beans.Interview;
import com.obrodor.tob.modules.contacts.FrequentContactsActivity;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Arranging an interview from a resume, and changing one from its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class ArrangeInterviewTest {

    /**
     * Runs before each test, so every screen built below belongs to the same signed-in account.
     */
    @Before
    public void signIn() throws IOException {
        SignedIn.as("hr@xinghe.example", "1001");
    }

    /**
     * Adds whole days in milliseconds to now and formats only the date, then appends the time
     * after a space. For example, days 2 on the 10th with "15:00" gives the 12th's date followed
     * by " 15:00". The L suffix makes the multiplication long, so large day counts cannot overflow
     * int.
     */
    private static String inDays(int days, String time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * 86400000L)) + " " + time;
    }

    /**
     * Takes the first child of the interviewers container, so both tests rely on the screen
     * opening with one interviewer row.
     */
    private static View interviewerRow(Activity activity) {
        return ((ViewGroup) activity.findViewById(R.id.ll_interviewers)).getChildAt(0);
    }

    /**
     * Resetting first stops a toast left over from an earlier send from meeting the wait. The wait
     * polls for up to 10 seconds until the latest toast equals the given string resource.
     */
    private static void send(Activity activity, int toast) {
        ShadowToast.reset();
        activity.findViewById(R.id.btn_send).performClick();
        Loopers.idleUntil(() -> activity.getString(toast).equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    @Test
    public void anInterviewArrangedFromAResumeIsListedAndAnIncompleteOneIsRefused() {
        // Keeps the second list returned so that its row count can be compared before and after
        // the send. It holds two rows at the start, as asserted further down.
        ListView others = InterviewListTest.openReminderTabs(1, 2)[1];

        // As the resume's arrange button does once the position's contact is loaded.
        Application app = RuntimeEnvironment.getApplication();
        // Loads the position's contact synchronously; its address is what the arrange screen must
        // show prefilled, as checked two lines below.
        ContactInfoBean contact = Requests.send((ok, err) -> AppApi.getContactByJid("3003", ok, err));
        // Started from the application context, the navigator's intent is only recorded under
        // Robolectric, so the next statement builds the activity from that recorded intent.
        ActivityNavigator.openArrangeInterviewForCandidate(app, "13800000004", "周婷", contact.results, "20004",
                "zhouting@mail.example", "测试工程师", "3003", null, AppConstants.FeedbackEntrance.CV);
        ArrangeInterviewActivity activity = Robolectric.buildActivity(ArrangeInterviewActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(contact.results.contactAddress, ((TextView) activity.findViewById(R.id.et_contact_address)).getText().toString());

        // No interviewer and no time.
        send(activity, R.string.send_before_complete);

        View row = interviewerRow(activity);
        // Tapping the row starts the contact picker for a result. The picker is built on its own
        // only to check its title, and the chosen contact is then handed back with receiveResult,
        // as the picker would do on OK.
        row.findViewById(R.id.rl_basic).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(FrequentContactsActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(activity.getString(R.string.pick_interviewer), ((TextView) Robolectric.buildActivity(FrequentContactsActivity.class, pick)
                .setup().get().findViewById(R.id.title_text)).getText().toString());
        FrequentContactsData liuyang = new FrequentContactsData();
        liuyang.name = "刘洋";
        liuyang.email = "liuyang@xinghe.example";
        liuyang.mphone = "13700000002";
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(AppConstants.CONTACTS_DATA_KEY, liuyang));

        // Still no time.
        send(activity, R.string.send_before_complete);
        // The reminder list still has its two starting rows, which shows that neither refused send
        // created a round.
        assertEquals(2, others.getAdapter().getCount());

        ((TextView) row.findViewById(R.id.tv_interviewer_time)).setText(inDays(2, "15:00"));
        send(activity, R.string.arrange_interview_suc_tip);
        assertTrue(activity.isFinishing());
        // The success broadcast refreshed the reminder list, which now holds 周婷's interview, named
        // as the seed names first rounds.
        Loopers.idleUntil(() -> others.getAdapter().getCount() == 3, 10000);
        // The new round is expected first in the list.
        Interview added = (Interview) others.getAdapter().getItem(0);
        assertEquals("20004", added.resume_id);
        assertEquals("第一轮面试", added.process_name);
    }

    @Test
    public void aChangedTimeIsSavedAndShownOnTheDetail() {
        InterviewDetailActivity detail = InterviewDetailTest.open("8003", "7002");
        detail.findViewById(R.id.btn_modify_interview).performClick();
        // The modify tap starts its screen only after an asynchronous step, so the test waits
        // until an intent is recorded before taking it.
        Loopers.idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null, 10000);
        ArrangeInterviewActivity activity = Robolectric.buildActivity(ArrangeInterviewActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // The modify title tells this path apart from arranging a new round.
        assertEquals(activity.getString(R.string.modify_interview), ((TextView) activity.findViewById(R.id.title_text)).getText().toString());

        ((TextView) interviewerRow(activity).findViewById(R.id.tv_interviewer_time)).setText(inDays(3, "16:00"));
        send(activity, R.string.modify_interview_success);

        // The expected text applies the detail's time format to the same date string that was
        // entered. The wait below passes once the detail has reloaded after the save.
        String shown = detail.getString(R.string.interview_time_format, inDays(3, "16:00"));
        TextView time = (TextView) detail.findViewById(R.id.tv_interview_time);
        Loopers.idleUntil(() -> shown.equals(time.getText().toString()), 10000);
    }
}
