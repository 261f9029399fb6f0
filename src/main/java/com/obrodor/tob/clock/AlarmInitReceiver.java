/*
 * Logs the incoming action and asks AlarmScheduler to schedule the next alarm; it does this for
 * every action it receives, without checking which one it is.
 */
package com.obrodor.tob.clock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obrodor.lib.Logger;

public class AlarmInitReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Logger.warn("AlarmInitReceiver", action);
		AlarmScheduler.scheduleNext(context);
	}
}
