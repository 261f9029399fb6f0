/*
 * A Robolectric test opens TodayMissionActivity, waits for five gift mission rows, and checks that
 * there is one row for today's interviews. It then claims the fourth mission's gift and waits for
 * that row's button to change to the done text. Finally it reads the tasks from the server again
 * to check that the claim was stored. The row index and the coupon list index are both 3, so the
 * test relies on rows following the server's list order.
 */
package com.obrodor.tob.modules.mission;

import android.view.ViewGroup;
import android.widget.TextView;

import com.obrodor.tob.api.ApiRequests;
import com.obrodor.tob.beans.TodayTaskBean;
import com.obrodor.tob.res.R;
import com.obrodor.tob.testing.Loopers;
import com.obrodor.tob.testing.Requests;
import com.obrodor.tob.testing.SignedIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TodayMissionActivityTest {

    @Test
    public void showsTheTasksAndClaimingAGiftUpdatesServerAndRow() throws IOException {
        SignedIn.as("hr@xinghe.example", "1001");
        TodayMissionActivity activity = Robolectric.setupActivity(TodayMissionActivity.class);
        final ViewGroup missions = (ViewGroup) activity.findViewById(R.id.ll_gift_missions);
        // The interview rows are checked without waiting, on the assumption that they are filled
        // by the same load as the mission rows.
        Loopers.idleUntil(() -> missions.getChildCount() == 5, 10000);
        ViewGroup interviews = (ViewGroup) activity.findViewById(R.id.ll_today_interviews);
        assertEquals(1, interviews.getChildCount());

        // The fourth mission, buying a resume, is done and its gift not yet claimed.
        TextView claim = (TextView) missions.getChildAt(3).findViewById(R.id.btn_mission_status);
        assertEquals(activity.getString(R.string.today_task_un_receive_tip), claim.getText().toString());
        // The button label changes only after the claim request succeeds, so the text is polled
        // rather than read at once.
        claim.performClick();
        Loopers.idleUntil(() -> activity.getString(R.string.today_task_has_done).equals(
                ((TextView) missions.getChildAt(3).findViewById(R.id.btn_mission_status)).getText().toString()), 10000);

        // A new read of the tasks, made apart from the screen, so the stored status is checked and
        // not only the row.
        TodayTaskBean tasks = Requests.send(ApiRequests::getTodayTask);
        assertEquals("G", tasks.results.data.couponlist.get(3).status);
    }
}
