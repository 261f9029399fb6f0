/*
 * Tests the invitation flow across three screens: the records bar with its status and keyword
 * filters, the invitation form, and the recommendation summary reached from Home. Each test builds
 * any activity a screen started from that screen's next started intent. It then polls the main
 * looper until server answers have changed the views. Sending the form finishes it and broadcasts
 * the success action with the resume id, which the records and the summary rows then reflect. The
 * rule cancels requests left pending after each test.
 */
package com.obrodor.tob.modules.bootycalls;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obrodor.tob.activities.ActivityNavigator;
import com.obrodor.tob.activities.AppConstants;
import com.obrodor.tob.beans.FilterItem;
import com.obrodor.tob.beans.YueTaBarItem;
import com.obrodor.tob.home.HomeActivity;
import com.obrodor.tob.modules.cvrecommend.RecommendSummaryActivity;
import com.obrodor.tob.res.R;
import com.obrodor.tob.testing.Loopers;
import com.obrodor.tob.testing.Requests;
import com.obrodor.tob.testing.SignedIn;
import com.obrodor.tob.testing.Views;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 约TA: an invitation sent from the form shows in the invitation records, which the filters
 * narrow; a candidate's row opens the form.
 */
@RunWith(RobolectricTestRunner.class)
public class InvitationsTest {

    @Before
    public void signIn() throws IOException {
        SignedIn.as("hr@xinghe.example", "1001");
    }

    @Rule
    public final TestRule pendingRequests = Requests.cancelPendingAfterEach();

    /**
     * Opens the status drop-down and clicks the item whose name matches. The click passes a null
     * view, so this relies on the listener using the position only. Fails with the name when no
     * item matches.
     */
    private static void pickStatus(YueTaBarActivity bar, String name) {
        bar.findViewById(R.id.tv_status_filter).performClick();
        ListView statuses = (ListView) bar.findViewById(R.id.filter_list_view);
        for (int i = 0; i < statuses.getAdapter().getCount(); i++) {
            if (name.equals(((FilterItem) statuses.getAdapter().getItem(i)).name)) {
                statuses.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void aSentInvitationShowsInTheRecordsAndTheFiltersNarrowThem() {
        YueTaBarActivity bar = Robolectric.setupActivity(YueTaBarActivity.class);
        ListView records = (ListView) bar.findViewById(R.id.list_view);
        // The records open on "willing to talk": one of the three, whose row names its status.
        assertEquals("愿意沟通", ((TextView) bar.findViewById(R.id.tv_status_filter)).getText().toString());
        // Only one record is in the default status, so the count settles at 1 once the first page
        // arrives.
        Loopers.idleUntil(() -> records.getAdapter().getCount() == 1, 10000);
        // getView builds a detached row straight from the adapter, so the row's status text can be
        // read without waiting for layout.
        assertEquals("愿意沟通", ((TextView) records.getAdapter().getView(0, null, records).findViewById(R.id.tv_status)).getText().toString());

        // Opens the form for resume 20002 and position 3002 through the navigator. The form fills
        // the salary asynchronously, so the salary is polled while the position name is read
        // directly.
        ActivityNavigator.openBootyCallsWithFilters(bar, "20002", "", "3002", "产品经理", 1);
        Intent next = shadowOf(bar).getNextStartedActivity();
        BootyCallsActivity form = Robolectric.buildActivity(BootyCallsActivity.class, next).setup().get();
        TextView salary = (TextView) form.findViewById(R.id.tv_salary);
        Loopers.idleUntil(() -> "25-40K".equals(salary.getText().toString()), 10000);
        assertEquals("产品经理", ((TextView) form.findViewById(R.id.tv_position)).getText().toString());
        form.findViewById(R.id.tv_action).performClick();
        Loopers.idleUntil(form::isFinishing, 10000);
        // Matches both the action and the resume id extra, so a success broadcast for some other
        // resume would not pass.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> AppConstants.ACTION_YUE_TA_SUC.equals(i.getAction()) && "20002".equals(i.getStringExtra("resume_id"))));

        // Widening to every status gives four records: the three existing ones plus the one just
        // sent, which comes first.
        pickStatus(bar, "全部");
        Loopers.idleUntil(() -> records.getAdapter().getCount() == 4, 10000);
        assertEquals("20002", ((YueTaBarItem) records.getAdapter().getItem(0)).resume_id);

        EditText keyword = (EditText) bar.findViewById(R.id.et_keyword);
        keyword.setText("赵雪");
        // Triggers the search as the keyboard's search key would; the keyword narrows the four
        // records back to the new one.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Loopers.idleUntil(() -> records.getAdapter().getCount() == 1, 10000);
        assertEquals("20002", ((YueTaBarItem) records.getAdapter().getItem(0)).resume_id);
    }

    /** Home's link to all recommendations, and the row of the candidate named, once loaded. */
    private static Button recommendedRow(HomeActivity home, String name) {
        View seeAll = home.findViewById(R.id.go_cv_recommend);
        Loopers.idleUntil(() -> seeAll.getVisibility() == View.VISIBLE, 10000);
        seeAll.performClick();
        RecommendSummaryActivity summary = Robolectric.buildActivity(RecommendSummaryActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = (ListView) summary.findViewById(R.id.home_recommend_list_position);
        // The adapter is null-checked first because the list can have none until the summary's
        // answer arrives. Views.row yields null until the named row exists.
        Loopers.idleUntil(() -> list.getAdapter() != null && Views.row(list, name) != null, 10000);
        return (Button) Views.row(list, name).findViewById(R.id.cv_action_btn);
    }

    /**
     * Uses a tall screen so that Home's lower sections, including the recommendation link the
     * helper waits for, are laid out.
     */
    @Config(qualifiers = "h1280dp")
    @Test
    public void anUninvitedCandidatesRowOpensTheFormAndThenShowsTheInvitation() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        Button contact = recommendedRow(home, "何静");
        assertEquals("联系Ta", contact.getText().toString());
        assertTrue(contact.isEnabled());
        contact.performClick();

        // The button's context is the summary activity that owns the row, and that activity's
        // shadow recorded the form's start intent.
        Activity summary = (Activity) contact.getContext();
        BootyCallsActivity form = Robolectric.buildActivity(BootyCallsActivity.class,
                shadowOf(summary).getNextStartedActivity()).setup().get();
        TextView salary = (TextView) form.findViewById(R.id.tv_salary);
        Loopers.idleUntil(() -> salary.getText().length() > 0, 10000);
        form.findViewById(R.id.tv_action).performClick();
        Loopers.idleUntil(form::isFinishing, 10000);
        ListView list = (ListView) summary.findViewById(R.id.home_recommend_list_position);
        // Read from the still-open summary after the form finished. The label must already show
        // the invited text without any reload.
        assertEquals("已约Ta", ((Button) Views.row(list, "何静").findViewById(R.id.cv_action_btn)).getText().toString());

        // left and opened again, from the server's answer
        summary.finish();
        // Finishing the summary and reopening it from Home makes the row come from a fresh server
        // answer, in which the invited button is also disabled.
        Button invited = recommendedRow(home, "何静");
        assertEquals("已约Ta", invited.getText().toString());
        assertFalse(invited.isEnabled());
    }
}
