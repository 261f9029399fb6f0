/*
 * Int notification switches, extended by MessageSwitchStatus with interview settings.
 */
package com.obrodor.tob.beans;

import com.obrodor.lib.serializable.Key;

import java.io.Serializable;

public class MessageSettings implements Serializable {

    public int feedback_switch;
    public int message_switch;
    public int interpolate_switch;
    public int usermap_switch;

    public int deliveryresume_switch;
    public int forwardfeedback_switch;
    @Key(key = "is_purpose_notice")
    public int bootycalls_switch;

}
