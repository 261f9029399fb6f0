/*
 * One related resume row; it adds formerSchoolCount and formerCompanyCount and, unlike
 * PeopleMapCvItem, has no updated_type_desc or update time.
 */
package com.obrodor.tob.beans;

public class RelationResumeListItem {

    public String basic_salary_to;
    public String position_name;
    public int formerSchoolCount;
    public String corporation_name;
    public String basic_salary_from;
    public int rencaiku;
    public int has_act;
    public String photo;
    public String gender;
    public int formerCompanyCount;
    public String resume_id;
    public int work_experience;
    public int act_type;
    public int interpolate_btn;
    public String name;
    public String degree;
    public String address;

}
