package com.obrodor.tob.beans;

import java.io.Serializable;

/**
 * One employee contact; interview_id, status and started apply only in candidate flow responses.
 */
public class EmployeeInfo implements Serializable{
    public String id;
    public String name;
    public String email;
    public String mphone;
   //候选人流程接口专属属性
    public String interview_id;
    //转交状态:转交中:1,已完成:2,被拒绝:3,转交作废:4
    public int status;
    public String started;
}
