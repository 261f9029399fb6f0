/*
 * Unread counters for reviews, interpolate, deals, interviews and the e_ group, all plain ints
 * that default to zero.
 */
package com.obrodor.tob.beans;

import java.io.Serializable;

/**
 * 描述：未读信息
 */
public class MessageUnreadResults implements Serializable {

    public int review_count;
    public int interpolate_touch_count;
    public int interpolate_count;
    public int deal_count;
    public int day_interview_count;
    public int interpolate_all_count;
    public int interview_count;

    /**
     * Marked deprecated, so any use raises a compiler warning.
     */
    @Deprecated
    public int e_feedback_count;
    public int e_touch_count;
    public int e_receive_count;
    public int e_further_count;
    public int e_total;

}
