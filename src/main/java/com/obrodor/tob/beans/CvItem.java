/*
 * One resume list entry: the candidate's basics, the related position and application time, the
 * monthly salary range, contact details, status strings, and lists of jds and reviews.
 */
package com.obrodor.tob.beans;

import java.util.List;

public class CvItem {

    public String id;

    public String name;

    public String photo;

    public String gender;

    public String type; //保存简历和导入简历.

    public String status; //0 待确认.

    public String time; //导入简历时间.

    public String position_id; //職位id 编号.

    public String position_name; //职位名称.

    public String updated;

    public String applied_at; //投递时间.

    public String resume_id; //简历id.

    /**
     * age is a string here while work_experience is an int, so age must be parsed before any
     * arithmetic.
     */
    public String age;

    public String corporation_name;

    public String last_updated_at;

    public String degree;

    public String str_degree;

    /**
     * favor is an int flag while lock_status and recruit_status are strings, so each must be
     * compared in its own type.
     */
    public int favor;//(0:未收藏，1：已收藏)

    /**
     * The salary bounds are ints here, unlike the string salary fields of Candidate.
     */
    public int basic_salary_from;//月薪开始
    
    public int basic_salary_to;//月薪结束

    public String email;//邮件
    public int deliver_source;//简历投递来源

    public String deliver_source_name; //投递来源名称

    public String phone; //手机号

    public String address; //地址

    public String lock_status; //解锁按钮显示

    public String reason; //被拒绝原因说明

    public String expect_city_names;

    public int work_experience;//工作经验

	public String recruit_status;//是否在招聘该职位
    
    public List<ResumeJd> jds;

    public List<ResumeReview> review;

}
