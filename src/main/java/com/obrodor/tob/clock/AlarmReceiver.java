/*
 * Handles an alarm alert broadcast. It rebuilds the Alarm from raw Parcel bytes, marks it disabled
 * in storage by alarmId, and schedules the next alarm. It then shows a notification unless the
 * alarm is a disallowed interview or is more than an hour late. Once the action matches, the next
 * alarm is scheduled on every path, including when parsing fails.
 */
package com.obrodor.tob.clock;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import com.obrodor.lib.Logger;

public class AlarmReceiver extends BroadcastReceiver {
    private static final String TAG = "AlarmReceiver";
    
	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.info(TAG, "onReceive");
		String action = intent.getAction();
		if ("com.obrodor.tob.ACTION_ALARM_ALERT".equals(action)) {
			// The alarm arrives as marshalled bytes rather than as a Parcelable extra. unmarshall
			// leaves the read position at the end, so setDataPosition(0) rewinds it before the
			// fields are read.
			byte[] data = intent.getByteArrayExtra("intent.extra.alarm_raw");
			Alarm alarm = null;
			if (data != null) {
				Parcel in = Parcel.obtain();
				in.unmarshall(data, 0, data.length);
				in.setDataPosition(0);
				alarm = Alarm.CREATOR.createFromParcel(in);
			}
            if (alarm == null) {
                Logger.warn(TAG, "Failed to parse the alarm from the intent");
                // Make sure we set the next alert if needed.
                AlarmScheduler.scheduleNext(context);
                return;
            }
            ContentValues values = new ContentValues();
            values.put("enabled", 0);
            AlarmScheduler.updateAlarm(context, values, alarm.alarmId);
            //先设置下一个
            AlarmScheduler.scheduleNext(context);
            // A disallowed interview alarm is disabled and the next one scheduled, but it shows
            // nothing.
            if (alarm.alarmType == Alarm.TYPE_INTERVIEW && !AlarmHelper.isAlarmAllowed()) {
                return;
            }
            //关闭时间晚于1小时
            if (System.currentTimeMillis() > alarm.realTime + 60 * 60 * 1000) {
            	Logger.warn(TAG, "Ignoring stale alarm");
                return;
            }
            Logger.info(TAG, "begin show notification");
            AlarmHelper.showNotification(context, alarm);
		}
	}
}
