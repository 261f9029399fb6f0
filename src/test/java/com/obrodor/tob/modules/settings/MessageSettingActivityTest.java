/*
 * Checks MessageSettingActivity in two ways. First, a switch row is toggled and the account is
 * read back from the server through Requests. Second, the reminder lead time is changed and the
 * next alarm is read from Robolectric's AlarmManager shadow. Opening the screen and changing a
 * switch are each followed by a wait for the latest dialog to close.
 */
package com.obrodor.tob.modules.settings;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.beans.AccountAndMsgBean;
import com.obrodor.tob.clock.Alarm;
import com.obrodor.tob.clock.AlarmScheduler;
import com.obrodor.tob.res.R;
import com.obrodor.tob.testing.Loopers;
import com.obrodor.tob.testing.Requests;
import com.obrodor.tob.testing.SignedIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Collections;

import static com.obrodor.tob.testing.Views.find;
import static com.obrodor.tob.testing.Views.first;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Notification settings: the switches reach the server, and the reminder lead time re-arms the
 * next interview alarm.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageSettingActivityTest {

    private MessageSettingActivity activity;

    @Before
    public void openSignedIn() throws IOException {
        SignedIn.as("hr@xinghe.example", "1001");
        activity = Robolectric.setupActivity(MessageSettingActivity.class);
        awaitDialogClosed();
    }

    private static void awaitDialogClosed() {
        // getLatestDialog gives null when no dialog was ever shown, so this throws rather than
        // waits if called before the screen raises one.
        Loopers.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000);
    }

    @Test
    public void aSwitchChangeReachesTheServer() {
        ViewGroup rows = (ViewGroup) activity.findViewById(R.id.ll_switches);
        // Row 1 is the interview feedback switch, on in the seed.
        rows.getChildAt(1).findViewById(R.id.slip_button).performClick();
        awaitDialogClosed();

        AccountAndMsgBean account = Requests.send(AppApi::getAccountInfo);
        // Only the feedback switch may change; message_switch still being 1 shows the click
        // touched one row.
        assertEquals(0, account.results.messageSettings.feedback_switch);
        assertEquals(1, account.results.messageSettings.message_switch);
    }

    @Test
    public void aNewLeadTimeMovesTheNextAlarm() {
        // The interview is one day ahead, so both the one-hour and the 15-minute trigger lie in
        // the future.
        long interview = System.currentTimeMillis() + 24 * 3600 * 1000L;
        AlarmScheduler.syncAlarms(activity, Collections.singletonList(Alarm.createInterview(interview, " 面试", "7001", "8003")));
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // The starting lead time is one hour, which puts the trigger 3,600,000 ms before the
        // interview.
        assertEquals(interview - 3600 * 1000L, shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs());

        activity.findViewById(R.id.rl_advance_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The first choice is 15 minutes.
        ((NumberPicker) first(picker.getWindow().getDecorView(), v -> v instanceof NumberPicker)).setValue(0);
        // The dialog's confirm button is found by the platform's ok text.
        find(picker.getWindow().getDecorView(), activity.getString(android.R.string.ok)).performClick();

        // Fifteen minutes moves the trigger to 900,000 ms before the interview. If the one-hour
        // alarm had been left in place, it would still be the next one, so this also shows it was
        // replaced.
        assertEquals(interview - 15 * 60 * 1000L, shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs());
        assertEquals("15" + activity.getString(R.string.min),
                ((TextView) activity.findViewById(R.id.tv_advance_time)).getText().toString());
    }
}
