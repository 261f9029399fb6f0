/*
 * One resume row in the inventory list: candidate basics, the salary range as two strings, a
 * workinfo list, and int fields such as interpolate_btn, has_act and act_type.
 */
package com.obrodor.tob.beans;

import java.util.List;

public class InventoryCvItem {

    public String basic_salary_to;
    public String position_name;
    public String updated_type_desc;
    public int interpolate_btn;
    public int is_good;
    public int has_act;
    public String photo;
    public String resume_id;
    public String basic_salary_from;
    public int work_experience;
    public String gender;
    public String corporation_name;
    public int age;
    public List<WorkInfo> workinfo;
    public int rencaiku;
    public int act_type;
    public String name;
    public String degree;
    /**
     * A long here, whereas PurposeInviteItem holds the same key as a String.
     */
    public long last_updated_at_unix;
    public String address;

}
