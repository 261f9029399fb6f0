package com.obrodor.tob.modules.bootycalls;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obrodor.tob.activities.ActivityNavigator;
import com.obrodor.tob.activities.AppConstants;
import com.obrodor.tob.beans.FilterItem;
import com.obrodor.tob.beans.YueTaBarItem;
import com.obrodor.tob.res.R;
import com.obrodor.tob.testing.Loopers;
import com.obrodor.tob.testing.SignedIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 约TA: an invitation sent from the form shows in the invitation records, which the filters
 * narrow.
 */
@RunWith(RobolectricTestRunner.class)
public class InvitationsTest {

    @Before
    public void signIn() throws IOException {
        SignedIn.as("hr@xinghe.example", "1001");
    }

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
        Loopers.idleUntil(() -> records.getAdapter().getCount() == 1, 10000);
        assertEquals("愿意沟通", ((TextView) records.getAdapter().getView(0, null, records).findViewById(R.id.tv_status)).getText().toString());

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
        Loopers.idleUntil(() -> records.getAdapter().getCount() == 4, 10000);
        assertEquals("20002", ((YueTaBarItem) records.getAdapter().getItem(0)).resume_id);

        EditText keyword = (EditText) bar.findViewById(R.id.et_keyword);
        keyword.setText("赵雪");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Loopers.idleUntil(() -> records.getAdapter().getCount() == 1, 10000);
        assertEquals("20002", ((YueTaBarItem) records.getAdapter().getItem(0)).resume_id);
    }
}
