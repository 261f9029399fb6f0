/*
 * Review entry with a long updated value, status, employee name, is_weixin and position id.
 */
package com.obrodor.tob.beans;

public class RecruitInfoReviewItem {
    public long updated;
    public int status;
    public String employee_name;
    public int is_weixin;
    public String position_id;

}
