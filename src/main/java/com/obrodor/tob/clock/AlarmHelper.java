/*
 * Turns interview data into stored reminder rows, builds the system notification when a reminder
 * fires, and holds the user settings that shape reminders. The schedule methods convert each
 * item's time from seconds to milliseconds, build one reminder per item on a background task, and
 * pass the list to AlarmScheduler.syncAlarms, which stores the reminders and arms the next one.
 * The lead time and the enabled flag live in preferences. Changing the lead time re-arms the
 * system alarm, while changing the enabled flag rewrites the stored rows.
 */
package com.obrodor.tob.clock;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.obrodor.lib.AppContext;
import com.obrodor.lib.collection.CollectionUtils;
import com.obrodor.lib.task.BackgroundTask;
import com.obrodor.lib.util.PreferenceUtils;
import com.obrodor.tob.beans.Interview;
import com.obrodor.tob.beans.TodayInterviewItem;
import com.obrodor.tob.database.DatabaseContract;
import com.obrodor.tob.messaging.MessageSwitchHelper;
import com.obrodor.tob.res.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AlarmHelper
{
    /**
     * One hour: 60 * 60 * 1000 = 3,600,000 ms.
     */
    private static final long DEFAULT_ADVANCE_MS = 60 * 60 * 1000;

    /**
     * Returns how long before a reminder's time the system alarm fires. Only type 1 reads the
     * stored preference, defaulting to one hour; every other type gets 0 and fires exactly at its
     * time. For example, a type 1 reminder at 14:00 with the default fires at 13:00.
     */
    public static long getAdvanceTime(int alarmType)
    {
        switch (alarmType)
        {
            // interview alarms only
            case 1:
                long time = PreferenceUtils.getLong2("alarm_advance_time", DEFAULT_ADVANCE_MS);
                return time;
            default:
                return 0;
        }
    }

    public static void setAdvanceTime(long advanceTimeMills)
    {
        // Stores the value and re-arms only when the type 1 lead time actually changes, because
        // AlarmScheduler subtracts it to compute the trigger time of the pending system alarm.
        if (getAdvanceTime(1) != advanceTimeMills)
        {
            PreferenceUtils.putLong2("alarm_advance_time", advanceTimeMills);
            AlarmScheduler.scheduleNext(AppContext.getContext());
        }
    }

    public static boolean isAlarmAllowed()
    {
        return MessageSwitchHelper.isInterviewSwitchOn();
    }

    public static void showNotification(Context context, Alarm alarm)
    {
        // The splash activity is looked up by name. If that class cannot be loaded, the exception
        // is printed and no notification is shown.
        Class splashClass = null;
        try
        {
            splashClass = Class.forName("com.obrodor.tob.SplashActivity");
        } catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
        if (splashClass != null)
        {
            Intent clickIntent = new Intent(AlarmScheduler.ACTION_ALARM_NOTIFICATION_CLICK);
            clickIntent.putExtra(AlarmScheduler.EXTRA_ALARM, alarm);

            // The alarm id's hash is both the PendingIntent request code and the notification id.
            // Each alarm therefore gets its own click intent, and firing the same alarm again
            // replaces its earlier notification.
            PendingIntent contentIntent = PendingIntent.getBroadcast(context, alarm.alarmId.hashCode(), clickIntent, 0);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
            mBuilder.setShowWhen(false);
            mBuilder.setSmallIcon(R.drawable.umeng_push_notification_default_small_icon);
            Bitmap largeBitmap = NBSBitmapFactoryInstrumentation
                    .decodeResource(context.getResources(), R.drawable.umeng_push_notification_default_large_icon);
            mBuilder.setLargeIcon(largeBitmap);
            mBuilder.setContentIntent(contentIntent);
            mBuilder.setLights(Color.GREEN, 500, 1000);
            mBuilder.setAutoCancel(true);
            mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

            // Type 1 shows the time as HH:mm followed by the message. The schedule methods prefix
            // that message with a space so the time and text read apart.
            if (alarm.alarmType == 1)
            {
                mBuilder.setContentTitle(AppContext.getContext().getString(R.string.flow_top_tab_interview));
                mBuilder.setContentText(formatTime(alarm.realTime) + alarm.message);
            } else
            {
                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle(mBuilder);
                bigTextStyle.setBigContentTitle(AppContext.getContext().getString(R.string.app_label));
                String msg = null;
                // message must not be null here because trim is called on it. A blank message is
                // replaced by the default remark string.
                if (TextUtils.isEmpty(alarm.message.trim()))
                {
                    msg = AppContext.getContext().getString(R.string.cv_remark_string_default);
                } else
                {
                    msg = alarm.message.trim();
                }
                bigTextStyle.bigText(msg);
                mBuilder.setContentText(msg);
                mBuilder.setContentTitle(AppContext.getContext().getString(R.string.app_label));
            }
            Notification notification = mBuilder.build();
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(alarm.alarmId.hashCode(), notification);
        }
    }

    /**
     * Schedule reminder alarms for the given interviews in the background.
     */
    public static void scheduleInterviewAlarms(final List<Interview> interviews)
    {
        new BackgroundTask<Void, Void>()
        {
            @Override
            protected Void doInBackground(Void... params)
            {
                List<Alarm> alarms = CollectionUtils.newArrayList();
                for (int i = 0; i < interviews.size(); i++)
                {
                    Interview interview = interviews.get(i);
                    String msg = " " + AppContext.getContext()
                            .getString(R.string.interview_remider_notification_msg);
                    // interviewed is in seconds, and multiplying by the long literal 1000l
                    // converts it to milliseconds in long arithmetic. For example, 3,000,000 s
                    // becomes 3,000,000,000 ms, which is above the int maximum but does not
                    // overflow.
                    Alarm alarm = Alarm.createInterview(interview.interviewed * 1000l, msg,
                            interview.recruit_id, interview.process_group_id);
                    alarms.add(alarm);
                }
                AlarmScheduler.syncAlarms(AppContext.getContext(), alarms);
                return null;
            }
        }.execute();
    }

    /**
     * Schedule reminder alarms for today's interview items in the background.
     */
    public static void scheduleTodayAlarms(final List<TodayInterviewItem> items)
    {
        new BackgroundTask<Void, Void>()
        {
            @Override
            protected Void doInBackground(Void... params)
            {
                List<Alarm> alarms = CollectionUtils.newArrayList();
                for (int i = 0; i < items.size(); i++)
                {
                    TodayInterviewItem item = items.get(i);
                    String msg = " " + AppContext.getContext()
                            .getString(R.string.interview_remider_notification_msg);
                    // Uses the same seconds-to-milliseconds conversion; the fourth argument joins
                    // process_name and resume_id into one string.
                    Alarm alarm = Alarm.createInterviewWithInfo(item.interviewed * 1000l, msg,
                            item.recruit_id, item.process_name + item.resume_id,
                            item.resume_id, item.position_id, item.position_name);
                    alarms.add(alarm);
                }
                AlarmScheduler.syncAlarms(AppContext.getContext(), alarms);
                return null;
            }
        }.execute();
    }

    public static void setAlarmEnabled(boolean enabled)
    {
        // Acts only when the flag changes, with a stored default of true. It then sets the enabled
        // column on every row, since the null selection matches them all. findNextAlarm skips
        // disabled rows the next time it runs.
        if (enabled != PreferenceUtils.getBoolean2("alarm_enable", true))
        {
            PreferenceUtils.putBoolean2("alarm_enable", enabled);
            ContentValues values = new ContentValues();
            values.put("enabled", enabled ? 1 : 0);
            AppContext.getContext().getContentResolver().update(DatabaseContract.AlarmColumns.CONTENT_URI, values, null,
                    null);
        }
    }

    public static String formatTime(long time)
    {
        // A new formatter is made on each call, because SimpleDateFormat is not thread-safe. It
        // uses the default locale and time zone, so 14:05 local time gives "14:05".
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(new Date(time));
    }


    public static void refreshAlarms()
    {
        Context context = AppContext.getContext();
        // Deletes only rows whose time is already before now; it does not re-arm the system alarm.
        AlarmScheduler.deletePastAlarms(context);
    }

    public static void clearAlarms()
    {
        Context context = AppContext.getContext();
        // Cancels the pending system alarm, then deletes every stored row.
        AlarmScheduler.clearAllAlarms(context);
    }
}
