/*
 * Basic record: call and phone markers as strings, long feedback_at and created values, and status
 * data.
 */
package com.obrodor.tob.beans;

public class RecruitInfoYueTaBasic {
    public String missed_call_times;
    public String is_phone_invalid;
    public String status;
    public String msg;
    public long feedback_at;
    public int status_type;
    public long created;

}
