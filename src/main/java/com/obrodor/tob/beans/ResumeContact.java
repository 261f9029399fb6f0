/*
 * Plain holder for a resume's contact fields: email, tel and phone, all strings.
 */
package com.obrodor.tob.beans;

public class ResumeContact {
	
	public String email;
	public String tel;
	public String phone;
	
}
