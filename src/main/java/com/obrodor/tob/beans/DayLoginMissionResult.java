package com.obrodor.tob.beans;

/**
 * Reward from the sign-in mission: a gift id and reward text.
 */
public class DayLoginMissionResult {
    public int gift_id;
    public String reward_desc;
}
