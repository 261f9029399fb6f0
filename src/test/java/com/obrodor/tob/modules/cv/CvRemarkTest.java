/*
 * Robolectric test of CvRemarkActivity. Input longer than 20 characters is cut, with a toast. A
 * remark saved with a reminder time must land both as a row in the alarm table and as an alarm
 * scheduled in AlarmManager at the same instant. The chosen time is read back from the screen, so
 * the test does not depend on the clock.
 */
package com.obrodor.tob.modules.cv;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.TextView;

import com.obrodor.tob.database.DatabaseContract;
import com.obrodor.tob.res.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;

import static com.obrodor.tob.testing.Views.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The remark on a resume with its reminder: stored as an alarm row and armed.
 */
@RunWith(RobolectricTestRunner.class)
public class CvRemarkTest {

    @Test
    public void savingARemarkWithATimeStoresAndArmsItsAlarmAndLongTextIsRefused() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CvRemarkActivity.class).putExtra("resume_id", "20001");
        CvRemarkActivity activity = Robolectric.buildActivity(CvRemarkActivity.class, intent).setup().get();
        EditText input = (EditText) activity.findViewById(R.id.cv_remark_input);
        // The text is 21 characters long; the field keeps 20 of them and the toast explains the
        // limit.
        input.setText("一二三四五六七八九十一二三四五六七八九十多");
        assertEquals(20, input.length());
        assertEquals(activity.getString(R.string.remark_length_20_tip), ShadowToast.getTextOfLatestToast());

        input.setText("明天下午电话沟通");
        activity.findViewById(R.id.set_cv_remark_reminder_time).performClick();
        // Confirms the time picker as soon as it opens, so whatever default time it shows becomes
        // the reminder.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(android.R.string.ok)).performClick();
        String chosen = ((TextView) activity.findViewById(R.id.cv_remark_time)).getText().toString();
        // The screen shows the time only to the minute, so parsing it gives the expected alarm
        // time in milliseconds, with the seconds at zero.
        long at = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(chosen).getTime();
        // Saving must show a toast, finish the activity and store the alarm.
        activity.findViewById(R.id.add).performClick();

        assertEquals(activity.getString(R.string.add_cv_remark_success), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // The row is looked up by the alarm id built from the resume id, and its message and real
        // time must match what was entered.
        try (Cursor row = activity.getContentResolver().query(DatabaseContract.AlarmColumns.CONTENT_URI, null,
                "alarm_id=?", new String[]{"2__20001"}, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("明天下午电话沟通", row.getString(row.getColumnIndex(DatabaseContract.AlarmColumns.MESSAGE)));
            assertEquals(at, row.getLong(row.getColumnIndex(DatabaseContract.AlarmColumns.REAL_TIME)));
        }
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        // The scheduled alarm must fire at the same instant as the one stored in the row.
        assertEquals(at, alarms.getNextScheduledAlarm().getTriggerAtMs());
    }
}
