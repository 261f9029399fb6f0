/*
 * Interview detail: the JdInfo reference, the resume name, id and gender, offer status, a reason
 * and the interview_info list.
 */
package com.obrodor.tob.beans;

import java.util.List;

public class RecruitInfoInterviewDetail {
    public JdInfo jd_info;
    public String resume_name;
    public String resume_id;
    public String resume_gender;
    public String offer_status;
    public String reason;

    public List<RecruitInfoInterviewInfo> interview_info;

}
