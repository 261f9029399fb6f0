/*
 * One entry in the today interview list: position, department, process and resume ids or names, a
 * link, a long interviewed value and an int status.
 */
package com.obrodor.tob.beans;

public class TodayInterviewItem{
	
	public String department_name;
	public long  interviewed;
	public String link;
	public String position_id;
	public String position_name;
	public String process_name;
	public String recruit_id;
	public String resume_id;
	public String resume_name;
	public int status;
}
