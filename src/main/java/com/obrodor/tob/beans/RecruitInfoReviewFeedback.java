/*
 * Review feedback entry: RecruitInfoReviewItem's fields plus position_name and id.
 */
package com.obrodor.tob.beans;

public class RecruitInfoReviewFeedback {

    public long updated;

    public int status;
    public String employee_name;
    public int is_weixin;
    public String position_id;
    public String position_name;

    public String id;

}
