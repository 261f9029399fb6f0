/*
 * Interpolate record used by both detail results: three long time fields (bole, invite, resume),
 * an int interpolate_status, and text fields.
 */
package com.obrodor.tob.beans;

public class ResumeInterpolateInfo {

	public long bole_time;
	public String bole_info;
	public String refuse_reason;
	public int interpolate_status;
	public long invite_time;
	public String remark;
	public String resume_info;
	public long resume_time;
	public String reward_info;
	public String position_name;
	public String candidate_message;
}
