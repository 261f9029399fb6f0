/*
 * Extra details; call_time is one string here, unlike the list in PurposeInviteFeedback.
 */
package com.obrodor.tob.beans;

public class RecruitInfoYueTaExtra {

    public String content;
    public String hiredate;
    public String remarks;
    public int has_offer;
    public String expect_work_at;
    public String reason;
    public String call_time;

}
