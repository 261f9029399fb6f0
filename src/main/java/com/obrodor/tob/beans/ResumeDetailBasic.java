/*
 * Basic section of a resume detail, with text fields as strings and age, has_contact, show_name
 * and work_experience as ints.
 */
package com.obrodor.tob.beans;

public class ResumeDetailBasic{
	
	public String address;
	public int age;
	public String degree;
	public String email;
	public String gender;
	public int has_contact;
	public String name;
	public String phone;
	public String photo;
	public int show_name;
	public String tel;
	public int work_experience;
}
