/*
 * One interview row in a list: resume, position, process and recruit ids, the employee_info list,
 * and interviewed held as a long.
 */
package com.obrodor.tob.beans;

import java.io.Serializable;
import java.util.List;

public class Interview implements Serializable {

    public List<EmployeeInfo> employee_info;
    public String uid;
    public String id;
    public String resume_name;
    public String position_name;
    public long interviewed;
    public String process_name;
    public String resume_id;
    public String recruit_id;
    public String position_id;
    public String process_group_id;

}
