/*
 * One invite row: candidate details, nested education and feedback, work history, and status, lock
 * and buy markers.
 */
package com.obrodor.tob.beans;

import java.util.List;

public class PurposeInviteItem {

    public String expect_city_names;
    public String is_buy;
    public String pagename;
    public String jd_id;
    public int recruit_status;
    public String name;
    public String status;
    public int work_experience;
    public String school_name;
    public String gender;
    public String photo;

    public PurposeInviteFeedback feedback;
    public String address;

    public String last_updated_at;
    public String type;
    public Education education;
    /**
     * feedback_at_unix is a long, yet last_updated_at_unix below is a String, so each needs its
     * own conversion.
     */
    public long feedback_at_unix;
    public String last_updated_at_unix;
    public String email;
    public String degree;
    public int lock_status;
    public String corporation_name;
    public int rencaiku;
    public List<WorkInfo> workinfo;
    public int age;
    public String resume_id;
    public String position_name;

}
