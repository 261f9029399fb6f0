package com.obrodor.tob.beans;

import java.io.Serializable;
import java.util.List;

/**
 * One candidate in a recruiting flow, with resume, position, status, feedback counts and assigned
 * employees. offer_status is a string, so its 0, 1 and 3 states compare as text.
 */
public class Flow implements Serializable{
    public String id;
    public String uid;
    public String resume_id;
    public String resume_name;
    public String position_name;
    public String status;
    public String process_name;
    /**
     * Unlike the other time-like fields here, which are strings, this one is a long.
     */
    public long publish_time;
    //转交态（1）,面试态（3）,放弃态(0)
    public String offer_status;
    public String interviewed;
    public int feedback_num;
    public int un_feedback_num;
    public String position_id;
    public String is_urgent;
    public String deliver_source;
    public List<EmployeeInfo> employee_info;
    //甄选和被甄选
    public int is_transfer;
    //候选人是否取消：0否，1是
    public int is_cancel;
}
