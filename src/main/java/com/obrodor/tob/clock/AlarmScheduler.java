/*
 * Keeps reminders in a content-provider table keyed by alarm_id and points a single system alarm
 * at the earliest enabled one. syncAlarms upserts rows, then calls scheduleNext. scheduleNext uses
 * findNextAlarm, which also drops rows more than an hour past their time, and then either arms or
 * cancels the one pending ACTION_ALARM_ALERT broadcast. Because only one system alarm exists at a
 * time, row changes reach it only through scheduleNext.
 */
package com.obrodor.tob.clock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.Parcel;
import android.os.RemoteException;

import com.obrodor.lib.collection.CollectionUtils;
import com.obrodor.tob.database.DatabaseContract;

import java.util.ArrayList;
import java.util.List;

public class AlarmScheduler
{
    public static final String ACTION_ALARM_ALERT = "com.obrodor.tob.ACTION_ALARM_ALERT";

    public static final String ACTION_ALARM_NOTIFICATION_CLICK = "com.obrodor.tob.ACTION_ALARM_NOTIFICATION_CLICK";

    /**
     * Click intents carry the Alarm object under this key, while the alert intent carries it as
     * marshalled bytes under EXTRA_ALARM_RAW.
     */
    public static final String EXTRA_ALARM = "intent.extra.alarm";

    public static final String EXTRA_ALARM_RAW = "intent.extra.alarm_raw";

    /**
     * Where clause that matches one row by alarm id, bound through a single selection argument.
     */
    public static final String ALARM_ID_SELECTION = "alarm_id=?";

    /**
     * Add multiple alarms, updating the ones that already exist, then schedule the next one.
     */
    public static void syncAlarms(Context context, List<Alarm> alarms)
    {
        // Each alarm is upserted by alarm_id. Existing rows get only real_time, message and
        // alarm_extra rewritten, so their enabled flag, type and ids keep the stored values; new
        // rows get every column. A duplicate id later in the list updates the row an earlier entry
        // inserted, and an empty list only re-arms.
        for (int i = 0; i < alarms.size(); i++)
        {
            Alarm alarm = alarms.get(i);
            boolean hasAlarm = hasAlarm(context.getContentResolver(), alarm.alarmId);
            if (hasAlarm)
            {
                ContentValues contentValues = buildUpdateValues(alarm);
                context.getContentResolver().update(DatabaseContract.AlarmColumns.CONTENT_URI, contentValues,
                        AlarmScheduler.ALARM_ID_SELECTION,
                        new String[]{alarm.alarmId});
            } else
            {
                ContentValues contentValues = buildAlarmValues(alarm);
                context.getContentResolver().insert(DatabaseContract.AlarmColumns.CONTENT_URI, contentValues);
            }
        }

        // Re-arms after all writes so the system alarm follows the new earliest row.
        AlarmScheduler.scheduleNext(context);
    }

    /**
     * Writes values to the row with the given id without re-arming, so a changed real_time or
     * enabled takes effect only at the next scheduleNext.
     */
    public static void updateAlarm(Context context, ContentValues values, String alarmId)
    {
        context.getContentResolver().update(DatabaseContract.AlarmColumns.CONTENT_URI, values,
                AlarmScheduler.ALARM_ID_SELECTION,
                new String[]{alarmId});
    }

    private static ContentValues buildAlarmValues(Alarm alarm)
    {
        ContentValues values = new ContentValues();
        values.put("enabled", alarm.enabled ? 1 : 0);
        values.put("real_time", alarm.realTime);
        values.put("message", alarm.message);
        values.put("alarm_id", alarm.alarmId);
        values.put("recruit_id", alarm.recruitId);
        values.put("round_id", alarm.roundId);
        values.put("alarm_type", alarm.alarmType);
        values.put("alarm_extra", alarm.alarmExtra);
        return values;
    }

    private static ContentValues buildUpdateValues(Alarm alarm)
    {
        ContentValues values = new ContentValues();
        values.put("real_time", alarm.realTime);
        values.put("message", alarm.message);
        values.put("alarm_extra", alarm.alarmExtra);
        return values;
    }

    private static boolean hasAlarm(ContentResolver resolver, String alarmId)
    {
        boolean has = false;
        Cursor cursor = resolver.query(DatabaseContract.AlarmColumns.CONTENT_URI, null,
                AlarmScheduler.ALARM_ID_SELECTION,
                new String[]{alarmId}, null);
        // A null cursor counts as no matching row.
        if (cursor != null)
        {
            has = cursor.getCount() > 0;
            cursor.close();
        }
        return has;
    }

    /**
     * Scans every row once. A row more than 3,600,000 ms past its time is queued for deletion;
     * among the rest, the enabled row with the smallest real_time wins. For example, a row due two
     * hours ago is deleted, while a row due 30 minutes ago is kept and beats one due tomorrow.
     * Returns null when no row qualifies.
     */
    public static Alarm findNextAlarm(Context context)
    {
        Alarm nextAlarm = null;
        long nowMills = System.currentTimeMillis();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(DatabaseContract.AlarmColumns.CONTENT_URI, null, null, null, null);
        long nextMills = Long.MAX_VALUE;
        ArrayList<ContentProviderOperation> operations = CollectionUtils.newArrayList();
        if (cursor != null)
        {
            if (cursor.moveToFirst())
            {
                do
                {
                    Alarm alarm = new Alarm(cursor);
                    if (alarm.realTime + 3600000L < nowMills)
                    {
                        // Previous alarms, delete them.
                        ContentProviderOperation operation = ContentProviderOperation.newDelete(
                                DatabaseContract.AlarmColumns.CONTENT_URI)
                                .withSelection(AlarmScheduler.ALARM_ID_SELECTION, new String[]{alarm.alarmId})
                                .build();
                        operations.add(operation);
                    } else if (alarm.enabled && alarm.realTime < nextMills)
                    {
                        nextMills = alarm.realTime;
                        nextAlarm = alarm;
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        // Deletions run as one batch after the cursor is closed, sent to the authority named here.
        // Failures are only printed, so those rows are found and queued again on the next scan.
        if (operations.size() > 0)
        {
            try
            {
                resolver.applyBatch("com.obrodor.tob.provider", operations);
            } catch (RemoteException e)
            {
                e.printStackTrace();
            } catch (OperationApplicationException e)
            {
                e.printStackTrace();
            }
        }
        return nextAlarm;
    }

    /**
     * Delete the alarms whose time has already passed.
     */
    public static void deletePastAlarms(Context context)
    {
        // Unlike findNextAlarm, there is no grace hour: any row with real_time strictly before now
        // is deleted. The current time is written into the selection as a number.
        long nowMills = System.currentTimeMillis();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(DatabaseContract.AlarmColumns.CONTENT_URI, null,
                "real_time < " + nowMills,
                null, null);
        ArrayList<ContentProviderOperation> operations = CollectionUtils.newArrayList();
        if (cursor.moveToFirst())
        {
            do
            {
                String alarmId = cursor.getString(cursor.getColumnIndex("alarm_id"));
                ContentProviderOperation operation = ContentProviderOperation.newDelete(
                        DatabaseContract.AlarmColumns.CONTENT_URI)
                        .withSelection(AlarmScheduler.ALARM_ID_SELECTION, new String[]{alarmId})
                        .build();
                operations.add(operation);
            } while (cursor.moveToNext());
        }
        cursor.close();
        if (operations.size() > 0)
        {
            try
            {
                resolver.applyBatch("com.obrodor.tob.provider", operations);
            } catch (RemoteException e)
            {
                e.printStackTrace();
            } catch (OperationApplicationException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Arms the earliest enabled alarm, or cancels the pending one when none remain, so no alert
     * stays armed for a deleted row.
     */
    public static void scheduleNext(Context context)
    {
        Alarm nextAlarm = findNextAlarm(context);
        if (nextAlarm != null)
        {
            setSystemAlarm(context, nextAlarm);
        } else
        {
            cancelSystemAlarm(context);
        }
    }

    private static void setSystemAlarm(Context context, Alarm alarm)
    {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(ACTION_ALARM_ALERT);

        // The alarm is marshalled to a byte array and attached as EXTRA_ALARM_RAW, so the receiver
        // must unmarshal these bytes into a Parcel to rebuild it.
        Parcel parcel = Parcel.obtain();
        alarm.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        byte[] bytes = parcel.marshall();
        intent.putExtra(EXTRA_ALARM_RAW, bytes);

        // Request code 0 with FLAG_CANCEL_CURRENT means each call replaces the single pending
        // alert, whichever alarm it carried.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // Fires at real_time minus the lead time. A type 1 alarm due at 14:00 with the default
        // hour fires at 13:00; other types fire at 14:00.
        am.set(AlarmManager.RTC_WAKEUP,
                alarm.realTime - AlarmHelper.getAdvanceTime(alarm.alarmType),
                pi);
    }

    static void cancelSystemAlarm(Context context)
    {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(ACTION_ALARM_ALERT);
        // Matches the intent from setSystemAlarm by action and request code. Extras are not
        // compared, so the marshalled bytes are not needed to cancel.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        am.cancel(pi);
    }

    public static void clearAllAlarms(Context context)
    {
        // Cancels first, then deletes all rows through the null selection.
        cancelSystemAlarm(context);
        ContentResolver resolver = context.getContentResolver();
        resolver.delete(DatabaseContract.AlarmColumns.CONTENT_URI, null, null);
    }
}
