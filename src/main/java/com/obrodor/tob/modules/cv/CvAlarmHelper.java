/*
 * Wraps one reminder into a list, hands it to the alarm scheduler together with the activity, then
 * tells the callback that the alarms changed.
 */
package com.obrodor.tob.modules.cv;

import com.obrodor.lib.collection.CollectionUtils;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.clock.Alarm;

import java.util.List;

/**
 * 预约提醒
 */
public class CvAlarmHelper {

    private BaseActivity activity;

    private AlarmCallback callback;

    public interface AlarmCallback {

        void onAlarmsUpdated();
    }

    public CvAlarmHelper(BaseActivity activity, AlarmCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Syncs only the new reminder, due at time at, then calls onAlarmsUpdated synchronously once
     * syncAlarms returns.
     */
    public void addAlarm(String name, String cvId, long at) {
        Alarm alarm = Alarm.createResumeReminder(name, cvId, at);
        List<Alarm> alarms = CollectionUtils.newArrayList();
        alarms.add(alarm);
        com.obrodor.tob.clock.AlarmScheduler.syncAlarms(activity, alarms);
        callback.onAlarmsUpdated();
    }
}
