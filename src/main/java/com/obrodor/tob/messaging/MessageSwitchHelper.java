/*
 * Caches the message switch status and keeps the interview alarm in step with it. Saving stores
 * the status, then enables the alarm and sets its advance time; readers fall back to a default
 * status when nothing is cached.
 */
package com.obrodor.tob.messaging;

import com.obrodor.tob.beans.MessageSwitchStatus;
import com.obrodor.tob.clock.AlarmHelper;
import com.obrodor.tob.modules.PrefsCache;

public class MessageSwitchHelper {

    public static void saveSwitchStatus(MessageSwitchStatus switchStatus) {
        if (switchStatus != null) {
            PrefsCache.saveObject("msg_switch_status", switchStatus);
            // setup alarm
            AlarmHelper.setAlarmEnabled(switchStatus.message_switch > 0 && switchStatus.interview_switch > 0);
            AlarmHelper.setAdvanceTime(switchStatus.interview_advance_time);
        }
    }

    public static MessageSwitchStatus loadSwitchStatus() {
        MessageSwitchStatus switchStatus = (MessageSwitchStatus) PrefsCache.getObject("msg_switch_status");
        // Nothing cached yields MessageSwitchStatus.loadDefault() instead.
        return switchStatus == null ? MessageSwitchStatus.loadDefault() : switchStatus;
    }

    public static boolean isInterviewSwitchOn() {
        MessageSwitchStatus switchStatus = loadSwitchStatus();
        return switchStatus.message_switch > 0 && switchStatus.interview_switch > 0;
    }

    public static boolean isFeedbackSwitchOn() {
        MessageSwitchStatus switchStatus = loadSwitchStatus();
        return switchStatus.message_switch > 0 && switchStatus.feedback_switch > 0;
    }
}
