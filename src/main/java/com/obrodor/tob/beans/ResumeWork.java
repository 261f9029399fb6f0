/*
 * Serializable work entry used by ResumeInfo and ResumeDetailResults; every field is a string,
 * including the salary bounds and subordinates_count, so numeric use needs parsing.
 */
package com.obrodor.tob.beans;

import java.io.Serializable;

public class ResumeWork implements Serializable{

	public String architecture_name;
	public String basic_salary_from;
	public String basic_salary_to;
	public String corporation_name;
	public String diachronic;
	public String end_time;
	public String id;
	public String position_name;
	public String responsibilities;
	public String scale;
	public String so_far;
	public String start_time;
	public String subordinates_count;
}
