/*
 * Serializable project entry on a resume: project name, describe and responsibilities text, and
 * string start, end and so_far values.
 */
package com.obrodor.tob.beans;

import java.io.Serializable;

public class ResumeProject implements Serializable{
	
	public String describe;
	public String end_time;
	public String project_name;
	public String responsibilities;
	public String so_far;
	public String start_time;
	
}
