/*
 * One row in the YueTa bar list, mixing resume basics, int status values, nested Education and a
 * WorkInfo list, and update and feedback times held both as text and in _unix fields.
 */
package com.obrodor.tob.beans;

import java.util.ArrayList;

public class YueTaBarItem {
	public String address;
	public int age;
	public String corporation_name;
	public String degree;
	public int echeng_has_contact;
	public Education education;
	public String email;
	public String expect_city_names;
	public String feedback_at;
	public long feedback_at_unix;
	public String gender;
	public int is_buy;
	public String jd_id;
	public String last_updated_at;
	/**
	 * Unlike feedback_at_unix, which is a long, this _unix value is a string and needs parsing
	 * before any numeric comparison.
	 */
	public String last_updated_at_unix;
	public int lock_status;
	public String name;
	public String pagename;
	public String photo;
	public String position;
	public String position_name;
	public int recruit_status;
	public String resume_id;
	public String resumeId;// 和上面一样，只是大小写不一致
	public String school_name;
	public String source;
	public String status;
	public String type;
	public String updated;
	public int work_experience;
	public ArrayList<WorkInfo> workinfo;
	public int rencaiku;
}
