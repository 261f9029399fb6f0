/*
 * One recruiting feedback record, with who gave it, which resume and position it concerns, read
 * and deletion flags, and a key/value status. Most flags are strings, such as is_read holding "1"
 * or "0", while is_weixin is an int, so checks must match each field's type.
 */
package com.obrodor.tob.beans;

import java.util.List;

/*反馈列表bean*/
public class Feedback {
    public String id;
    public String created;
    public String updated;
    public String uid;
    public String architecture_name;
    public String recruit_remark;
    public String recruit_id;
    public String recruit_channel;
    public String photo;
    /*已读 1，未读 0*/
    public String is_read;
    public String is_deleted;
    public String remark;
    public String feedback_time;
    public String employee_id;
    public String employee_name;
    public String employee_email;
    public String employee_phone;
    public String resume_id;
    public String resume_list_id;
    public String resume_list_position_id;
    public String resume_email;
    public String resume_name;
    /*性別 0 女 1 男,2 其他*/
    public String resume_gender;
    public String process_group_id;
    public String process_name;
    public String position_id;
    public String position_name;
    public String show_name;
    public String m_url;
    public Status status;
    public List<JsonRemark> json_remark;
    //0 否 1 是
    public int is_weixin;

    /**
     * A non-static inner class, so each Status instance is tied to an enclosing Feedback; key is
     * the numeric code and value its text.
     */
    public class Status{
        public int key;
        public String value;
    }
}
