package com.obrodor.tob.beans;

/**
 * One recommended resume on the home page. Salary bounds are strings, updatedAt is a long, and
 * workinfo is a single WorkInfo.
 */
public class HomeIndexRecommend {
    public String resume_id;
    public String name;
    public String position_id;
    public String photo;
    public String position_name;
    public String basic_salary_from;
    public String basic_salary_to;
    public String degree;
    public int work_experience;
    public long updatedAt;
    public WorkInfo workinfo;
    public String gender;
    public String address;
}
