package com.obrodor.tob.beans;

import java.util.List;

/*流程详情*/
public class FlowDetailResult {
    /**
     * Details of one candidate flow: resume, position info and interview rounds.
     */
    public String resume_id;
    public String resume_name;
    public String resume_email;
    public String deliver_type;
    public String resume_gender;
    //判断是否是移交过来的，与歌移交有关的状态为0
    public int is_transfer;
    public String offer_status;
    public String reason;
    public FlowJdInfo jd_info;

    public List<FlowInterviewInfo> interview_info;
}
