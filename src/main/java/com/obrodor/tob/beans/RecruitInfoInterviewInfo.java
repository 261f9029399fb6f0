/*
 * One interview record with a long interviewed value, rid, status and hr_status ints, and
 * employees.
 */
package com.obrodor.tob.beans;

import java.util.List;

public class RecruitInfoInterviewInfo {
    public long interviewed;
    public String rid;
    public int status;
    public int hr_status;
    public String name;
    public String id;

    public List<EmployeeInfo> employee_info;

}
