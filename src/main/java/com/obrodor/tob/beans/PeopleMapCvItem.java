/*
 * One resume row in the people map list; it matches InventoryCvItem except that it adds
 * school_name and lacks is_good, age and workinfo.
 */
package com.obrodor.tob.beans;

public class PeopleMapCvItem {

    public String basic_salary_to;
    public String position_name;
    public String updated_type_desc;
    public int interpolate_btn;
    public int has_act;
    public String photo;
    public String resume_id;
    public String basic_salary_from;
    public int work_experience;
    public String gender;
    public String corporation_name;
    public String school_name;
    public int rencaiku;
    public int act_type;
    public String name;
    public String degree;
    public long last_updated_at_unix;
    public String address;

}
