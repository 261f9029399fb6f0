/*
 * Follows one interview reminder from scheduling to the tap. Opening the reminder tabs loads the
 * interviews, and the test idles until the shadow AlarmManager's next alarm is set exactly one
 * hour before the first interview. It sends that alarm's PendingIntent by hand, expects a single
 * notification, and then sends the notification's content intent twice. The first send happens
 * with ActivityStack's instance cleared and the second with a HomeActivity set up, which checks
 * both places the tap can lead. The rule cancels requests still pending after each test.
 */
package com.obrodor.tob.clock;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.obrodor.tob.SplashActivity;
import com.obrodor.tob.activities.ActivityStack;
import com.obrodor.tob.beans.Interview;
import com.obrodor.tob.home.HomeActivity;
import com.obrodor.tob.modules.flow.InterviewDetailActivity;
import com.obrodor.tob.modules.flow.InterviewListTest;
import com.obrodor.tob.res.R;
import com.obrodor.tob.testing.Loopers;
import com.obrodor.tob.testing.Requests;
import com.obrodor.tob.testing.SignedIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Interview reminders: loading the interviews arms the next one's alarm at the lead time, the
 * alarm shows the reminder, and a tap on it opens the app, or the interview when Home is open.
 */
@RunWith(RobolectricTestRunner.class)
public class InterviewAlarmTest {

    @Rule
    public final TestRule pendingRequests = Requests.cancelPendingAfterEach();

    @Before
    public void signIn() throws IOException {
        SignedIn.as("hr@xinghe.example", "1001");
    }

    @Test
    public void theNextInterviewRingsAnHourAheadAndItsNotificationOpensTheApp() throws Exception {
        // The first of the lists returned by openReminderTabs is the one for today.
        ListView today = InterviewListTest.openReminderTabs(1, 2)[0];
        Application app = RuntimeEnvironment.getApplication();
        // Today's round, the next one, rings an hour before.
        Interview next = (Interview) today.getAdapter().getItem(0);
        // The shadow records the alarms the app sets, so the trigger time can be read without a
        // real system clock.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // interviewed is in seconds, so it is scaled to milliseconds before the hour is taken off.
        // For example, 1,700,000,000 gives 1,700,000,000,000 − 3,600,000 = 1,699,996,400,000.
        long ring = next.interviewed * 1000L - 3600 * 1000L;
        AtomicReference<ShadowAlarmManager.ScheduledAlarm> armed = new AtomicReference<>();
        // Polled on each idle step because the alarm is set only after the list data has loaded;
        // an alarm at any other time keeps the wait going.
        Loopers.idleUntil(() -> {
            armed.set(alarms.getNextScheduledAlarm());
            return armed.get() != null && armed.get().getTriggerAtMs() == ring;
        }, 10000);

        // The system fires the alarm's broadcast.
        armed.get().operation.send();
        // Sending the alarm's operation delivers the broadcast whose handler posts the
        // notification, hence the wait for exactly one.
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Loopers.idleUntil(() -> shadowOf(notifications).size() == 1, 10000);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        // The expected text is the interview time as AlarmHelper formats it, a space, and the
        // reminder string resource.
        assertEquals(AlarmHelper.formatTime(next.interviewed * 1000L) + " " + app.getString(R.string.interview_remider_notification_msg),
                shadowOf(shown).getContentText().toString());

        // With Home not open (none left over from an earlier test either), the tap starts the app
        // at the launcher with the alarm.
        Field stack = ActivityStack.class.getDeclaredField("instance");
        // The field is a private static one, so it is set to null on a null target.
        stack.setAccessible(true);
        stack.set(null, null);
        shown.contentIntent.send();
        // With no activity running, the start is recorded on the application's shadow, so that is
        // where the test looks.
        Loopers.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 10000);
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // The Alarm parcelled into the launch intent must carry the same recruit id as the
        // interview that rang.
        assertEquals(next.recruit_id, ((Alarm) splash.getParcelableExtra(AlarmScheduler.EXTRA_ALARM)).recruitId);

        // With Home open, the tap reaches it as ACTION_CLICK_ALARM, and Home opens the interview.
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // The same PendingIntent is sent again, and this time the started activity is recorded on
        // Home's shadow.
        shown.contentIntent.send();
        Loopers.idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null, 10000);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(InterviewDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(next.recruit_id, opened.getStringExtra("recruit_id"));
        // The round is passed as the interview's process_group_id under the round_id key.
        assertEquals(next.process_group_id, opened.getStringExtra("round_id"));
    }
}
