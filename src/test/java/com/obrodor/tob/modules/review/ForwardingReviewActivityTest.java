/*
 * Drives the forward-for-review flow with Robolectric. A plain host activity opens the contact
 * picker through ActivityNavigator, and a pick there leads to ForwardingReviewActivity. A second
 * picker, started for a result, adds one more reviewer. Sending is checked by the last broadcast
 * the application recorded and by the rows of ReviewRelatedActivity's waiting list; both reflect
 * the server that SignedIn resets before each test.
 */
package com.obrodor.tob.modules.review;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.obrodor.lib.widget.BaseListAdapter;
import com.obrodor.tob.activities.ActivityNavigator;
import com.obrodor.tob.activities.AppConstants;
import com.obrodor.tob.beans.Feedback;
import com.obrodor.tob.beans.FrequentContactsData;
import com.obrodor.tob.modules.contacts.FrequentContactsActivity;
import com.obrodor.tob.res.R;
import com.obrodor.tob.testing.Loopers;
import com.obrodor.tob.testing.SignedIn;
import com.obrodor.tob.testing.Views;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.obrodor.tob.modules.cv.CvDetailTest.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A resume forwarded from its detail: the reviewer picker, the review form, and the waiting list.
 */
@RunWith(RobolectricTestRunner.class)
public class ForwardingReviewActivityTest {

    @Before
    public void signIn() throws Exception {
        // Runs before each test, so both tests start from the same seeded server, and the
        // waiting-list counts below rely on that.
        SignedIn.as("hr@xinghe.example", "1001");
    }

    /** Taps the contact of that name in the picker once the server's list is shown. */
    private static void pick(FrequentContactsActivity picker, String name) {
        ListView list = (ListView) picker.findViewById(R.id.lv_contacts);
        // The picker's rows arrive with the server's answer on the main looper, so this idles
        // until a row shows.
        Loopers.idleUntil(() -> list.getCount() > 0, 10000);
        for (int i = 0; i < list.getCount(); i++) {
            FrequentContactsData row = (FrequentContactsData) list.getItemAtPosition(i);
            // Label rows are skipped even when their text matches, and the first matching contact
            // row is the one tapped.
            if (!row.isLabel && name.equals(row.name)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(name + " is not in the list");
    }

    /** The rows that the waiting-reviews list shows. */
    private static List<Feedback> waitingReviews() {
        Activity list = Robolectric.buildActivity(ReviewRelatedActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReviewRelatedActivity.class).putExtra("type", "2")).setup().get();
        ListView listView = (ListView) Views.first(list.findViewById(R.id.page_load_refresh_list), v -> v instanceof ListView);
        // Waits for at least one row, so an empty waiting list times out here instead of returning
        // an empty list.
        Loopers.idleUntil(() -> listView.getCount() > 0, 10000);
        return new ArrayList<Feedback>(((BaseListAdapter<Feedback>) listView.getAdapter()).getData());
    }

    @Test
    public void twoPickedColleaguesGetAReviewRequestEach() {
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNavigator.openFrequentContactsWithReview(detail, "20003", "3001", "Android开发工程师", null, AppConstants.ListMode.CV);
        FrequentContactsActivity picker = follow(detail, FrequentContactsActivity.class);
        pick(picker, "张伟");
        ForwardingReviewActivity form = follow(picker, ForwardingReviewActivity.class);

        form.findViewById(R.id.tv_add_reviewer).performClick();
        // The add-reviewer tap starts a picker for a result. Its intent is reused both to build
        // that picker and to hand the result back.
        Intent asked = shadowOf(form).getNextStartedActivityForResult().intent;
        FrequentContactsActivity second = Robolectric.buildActivity(FrequentContactsActivity.class, asked).setup().get();
        // A picker built by hand has no caller, so the form is set as its calling activity before
        // the pick.
        shadowOf(second).setCallingActivity(form.getComponentName());
        pick(second, "刘洋");
        assertTrue(second.isFinishing());
        // Robolectric delivers no result by itself, so the picker's result intent is passed to the
        // form under the same request intent.
        shadowOf(form).receiveResult(asked, Activity.RESULT_OK, shadowOf(second).getResultIntent());

        form.findViewById(R.id.tv_action).performClick();
        Loopers.idleUntil(form::isFinishing, 10000);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the latest broadcast is checked, and it must carry the resume id the picker was
        // opened with.
        assertEquals("20003", sent.get(sent.size() - 1).getStringExtra("resume_id"));

        List<String> reviewers = new ArrayList<>();
        for (Feedback f : waitingReviews()) {
            // Rows for other resumes are skipped, so only this send's reviewers are counted.
            if ("20003".equals(f.resume_id)) {
                reviewers.add(f.employee_name);
            }
        }
        // Two rows holding both names mean one request per colleague. Two rows for a single name
        // would fail the contains check.
        assertEquals(2, reviewers.size());
        assertTrue(reviewers.contains("张伟") && reviewers.contains("刘洋"));
    }

    @Test
    public void anEmptyOrMalformedEmailIsRefusedBeforeSending() {
        for (String email : new String[] {"", "zhangwei@"}) {
            FrequentContactsData contact = new FrequentContactsData();
            contact.name = "张伟";
            contact.email = email;
            Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
            // The contact is handed straight to the form, with no picker in between.
            ActivityNavigator.openForwardingReview(detail, null, "20003", "3001", "Android开发工程师", AppConstants.ListMode.CV, contact);
            ForwardingReviewActivity form = follow(detail, ForwardingReviewActivity.class);
            form.findViewById(R.id.tv_action).performClick();
            // An empty email gives the incomplete-fields message, and a malformed one gives the
            // invalid-email tip.
            assertEquals(form.getString(email.isEmpty() ? R.string.review_fields_incomplete : R.string.email_invalid_tip),
                    ShadowToast.getTextOfLatestToast());
            assertFalse(form.isFinishing());
        }
        // Both refusals run against one seeded server, so a single row afterwards means neither of
        // them added a row.
        assertEquals(1, waitingReviews().size());
    }
}
