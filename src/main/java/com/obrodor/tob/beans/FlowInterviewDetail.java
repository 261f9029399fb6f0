package com.obrodor.tob.beans;

/**
 * One interviewer entry: employee name, email and status text.
 */
public class FlowInterviewDetail {
    public String employee_name;
    public String email;
    public String status;
}
