/*
 * One recommended candidate with history, education text, int fields, tag and reason lists and
 * currentStatus.
 */
package com.obrodor.tob.beans;

import java.util.List;

public class RecommendationItem {

    public String basic_salary_to;
    public String basic_salary_from;
    public int rencaiku;
    public int has_act;
    public String photo;
    public String cid;
    public String historyCompany;
    public int workingYears;
    public String historyPosition;
    public String address;
    public String gender;
    public String school;
    public String education;
    public int is_invite;
    public int act_type;
    public int interpolate_btn;
    public int age;
    public String name;
    /**
     * Kept as a String, unlike the long last_updated_at_unix in InventoryCvItem.
     */
    public String last_updated_unix;

    public List<String> tags;
    public List<String> reason;
    public int currentStatus;

}
