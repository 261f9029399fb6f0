/*
 * Handles a click on an alarm notification and routes the Alarm parcelable in one of two ways. If
 * HomeActivity is not open, SplashActivity is launched in a new task. If it is already open, an
 * in-app broadcast carries the alarm instead. Other actions are only logged.
 */
package com.obrodor.tob.clock;

import android.content.Context;
import android.content.Intent;

import com.obrodor.lib.BaseBroadCastReceiver;
import com.obrodor.lib.Logger;
import com.obrodor.tob.activities.ActivityStack;
import com.obrodor.tob.home.HomeActivity;

public class AlarmNotificationReceiver extends BaseBroadCastReceiver {
	@Override
	protected void onReceiveAction(Context context, String action, Intent intent) {
		Logger.debug("AlarmNotificationReceiver", action);
		if ("com.obrodor.tob.ACTION_ALARM_NOTIFICATION_CLICK".equals(action)) {
			Alarm alarm = intent.getParcelableExtra("intent.extra.alarm");

			Class<?> cls = null;
			try {
				// SplashActivity is looked up by name; if the class is absent, cls stays null and
				// the click does nothing.
				cls = Class.forName("com.obrodor.tob.SplashActivity");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			if (null != cls) {
				// With no open HomeActivity the app has to be started; FLAG_ACTIVITY_NEW_TASK is
				// needed because the context here is a receiver, not an activity.
				if (!ActivityStack.getInstance().isActivityOpen(
						HomeActivity.class)) {
					Intent launchIntent = new Intent(context, cls);
					launchIntent.putExtra("intent.extra.alarm", alarm);
					launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					launchIntent
							.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					context.startActivity(launchIntent);
				} else {
					// The app is already running, so the same alarm extra goes out as a broadcast
					// instead of launching a second copy of the app.
					Intent clickIntent = new Intent(
							"com.obrodor.tob.ACTION_CLICK_ALARM");
					clickIntent.putExtra("intent.extra.alarm", alarm);
					context.sendBroadcast(clickIntent);
				}
			}
		}
	}
}
