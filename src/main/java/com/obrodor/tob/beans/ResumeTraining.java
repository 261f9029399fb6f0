/*
 * Serializable training entry: authority, certificate and description, with start, end and so_far
 * as strings.
 */
package com.obrodor.tob.beans;

import java.io.Serializable;

public class ResumeTraining implements Serializable{
	
	public String authority;
	public String certificate;
	public String description;
	public String end_time;
	public String so_far;
	public String start_time;
	
}
