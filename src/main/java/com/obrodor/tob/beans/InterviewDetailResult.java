/*
 * Full detail of one interview: most of Interview's fields (it has no resume_name), plus address,
 * an is_cancel int, a started string and nested resume_info.
 */
package com.obrodor.tob.beans;

import java.io.Serializable;
import java.util.List;

public class InterviewDetailResult implements Serializable {
    public List<EmployeeInfo> employee_info;
    public String address;
    public String uid;
    public String recruit_id;
    public String id;
    public String position_id;
    public String position_name;
    public long interviewed;
    public String resume_id;
    public String process_name;
    public int is_cancel;
    public String process_group_id;
    /**
     * started is a string while interviewed is a long, so the two need different handling.
     */
    public String started;

    public ResumeInfo resume_info;

}
