/*
 * Adds interview settings to MessageSettings, with loadDefault building a filled-in instance.
 */
package com.obrodor.tob.beans;

import java.io.Serializable;

/**
 * 描述：消息设置状态
 */
public class MessageSwitchStatus extends MessageSettings implements Serializable {

    public long interview_advance_time;
    public int interview_switch;
    public int is_talent_open;

    /**
     * Returns a new object each call; all switches become 1, is_talent_open becomes 0.
     */
    public static MessageSwitchStatus loadDefault() {
        MessageSwitchStatus result = new MessageSwitchStatus();
        result.interview_switch = 1;
        // 60 * 60 * 1000L = 3,600,000, the milliseconds in one hour.
        result.interview_advance_time = 60 * 60 * 1000L;
        result.feedback_switch = 1;
        result.message_switch = 1;
        result.bootycalls_switch = 1;
        result.interpolate_switch = 1;
        result.deliveryresume_switch = 1;
        result.forwardfeedback_switch = 1;
        result.is_talent_open = 0;
        result.usermap_switch = 1;
        return result;
    }


}
