/*
 * Interview entry for a position, with its nested interview detail.
 */
package com.obrodor.tob.beans;

public class RecruitInfoInterview {
    public String position_name;
    public String position_id;
    public String id;

    public RecruitInfoInterviewDetail interviewDetail;

}
