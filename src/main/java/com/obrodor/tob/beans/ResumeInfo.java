/*
 * Serializable resume summary with id, name, contact fields, degree and school, plus its
 * ResumeWork entries and an int work_experience.
 */
package com.obrodor.tob.beans;

import java.io.Serializable;
import java.util.List;

public class ResumeInfo implements Serializable{
	
	public String degree;
	public String email;
	public String id;
	public String name;
	public String phone;
	public String school_name;
	public List<ResumeWork> work;
	public int work_experience;
}
