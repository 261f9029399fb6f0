package com.obrodor.tob.beans;

/*--------------
插推信息
-------------*/
public class InterpolateBarItem {
    /**
     * Candidate, resume and referrer fields for one referral entry.
     */
    public String id;
    public String name;
    public String gender;
    /**
     * work_experience is an int, but age, rencaiku, status and is_buy are strings here, so checks
     * on them must compare text rather than numbers.
     */
    public int work_experience;
    public String degree;
    public String rencaiku;
    public String photo;
    public String age;
    public String resume_id;
    public String resume_info;
    public String bole_info;
    public String company_name;

    //简历的belong
    public String jd_id;
    public String echeng_has_contact;
    //候选人的belong
    public String address;
    //候选人的toApplyJob
    public String applyPosition_name;
    public String position_name;

    /**
     * A single Education object, not a list, so this entry carries at most one school.
     */
    public Education education;

    public String status;
    public String reward_info;
    public String remark;
    public String lock_status;
    public String recruit_status;
    public String expect_city_names;
    public String created;
    public String certification_nums;
    public String is_buy;

    /**
     * The three times are longs, while created is a string, so they are parsed and compared
     * differently.
     */
    public long invite_time;
    public long resume_time;
    public long bole_time;
    public String refuse_reason;
}
