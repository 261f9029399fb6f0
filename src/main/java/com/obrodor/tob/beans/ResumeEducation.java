/*
 * One education entry on a resume; its start, end and so_far values are all strings.
 */
package com.obrodor.tob.beans;

public class ResumeEducation{
	
	public String degree;
	public String discipline_name;
	public String end_time;
	public String school_name;
	public String so_far;
	public String start_time;

}
