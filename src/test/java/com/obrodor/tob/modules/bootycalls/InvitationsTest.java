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
import com.obrodor.tob.modules.cv.CvSearchActivity;
import com.obrodor.tob.modules.cv.CvSearchResultActivity;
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
        // The records open on "willing to talk": one of the two.
        assertEquals("愿意沟通", ((TextView) bar.findViewById(R.id.tv_status_filter)).getText().toString());
        Loopers.idleUntil(() -> records.getAdapter().getCount() == 1, 10000);

        ActivityNavigator.openBootyCallsWithFilters(bar, "20002", "", "3002", "产品经理", 1);
        Intent next = shadowOf(bar).getNextStartedActivity();
        BootyCallsActivity form = Robolectric.buildActivity(BootyCallsActivity.class, next).setup().get();
        TextView salary = (TextView) form.findViewById(R.id.tv_salary);
        Loopers.idleUntil(() -> "25-40K".equals(salary.getText().toString()), 10000);
        assertEquals("产品经理", ((TextView) form.findViewById(R.id.tv_position)).getText().toString());
        form.findViewById(R.id.tv_action).performClick();
        Loopers.idleUntil(form::isFinishing, 10000);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> AppConstants.ACTION_YUE_TA_SUC.equals(i.getAction()) && "20002".equals(i.getStringExtra("resume_id"))));

        pickStatus(bar, "全部");
        Loopers.idleUntil(() -> records.getAdapter().getCount() == 3, 10000);
        assertEquals("20002", ((YueTaBarItem) records.getAdapter().getItem(0)).resume_id);

        EditText keyword = (EditText) bar.findViewById(R.id.et_keyword);
        keyword.setText("赵雪");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Loopers.idleUntil(() -> records.getAdapter().getCount() == 1, 10000);
        assertEquals("20002", ((YueTaBarItem) records.getAdapter().getItem(0)).resume_id);
    }

    /** Home's search for a name, and the results' row showing it. */
    private static View searchRow(HomeActivity home, String name) {
        home.findViewById(R.id.home_top_search).performClick();
        CvSearchActivity search = Robolectric.buildActivity(CvSearchActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.cv_search_input)).setText(name);
        search.findViewById(R.id.cv_search_btn).performClick();
        CvSearchResultActivity results = Robolectric.buildActivity(CvSearchResultActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        ListView list = (ListView) results.findViewById(R.id.cv_list);
        Loopers.idleUntil(() -> list.getAdapter() != null && Views.row(list, name) != null, 10000);
        return Views.row(list, name);
    }

    @Test
    public void anUninvitedCandidatesRowOpensTheFormAndTheRowShowsTheInvitationWhenSearchedAgain() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        Button contact = (Button) searchRow(home, "吴强").findViewById(R.id.cv_action_btn);
        assertEquals("联系Ta", contact.getText().toString());
        assertTrue(contact.isEnabled());
        contact.performClick();

        BootyCallsActivity form = Robolectric.buildActivity(BootyCallsActivity.class,
                shadowOf((Activity) contact.getContext()).getNextStartedActivity()).setup().get();
        form.findViewById(R.id.tv_position).performClick();
        Views.choose("测试工程师");
        TextView salary = (TextView) form.findViewById(R.id.tv_salary);
        Loopers.idleUntil(() -> "12-20K".equals(salary.getText().toString()), 10000);
        form.findViewById(R.id.tv_action).performClick();
        Loopers.idleUntil(form::isFinishing, 10000);

        // the results screen keeps its rows; searched again, the server's answer shows the invitation
        Button invited = (Button) searchRow(home, "吴强").findViewById(R.id.cv_action_btn);
        assertEquals("已约Ta", invited.getText().toString());
        assertFalse(invited.isEnabled());
    }
}
