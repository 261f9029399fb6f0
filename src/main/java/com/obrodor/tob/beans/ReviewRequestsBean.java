/*
 * Serializable review request fields: jid, cid and mphone strings, reviewer name and email,
 * interviewer phone, content, and an int smsToInterviewer.
 */
package com.obrodor.tob.beans;

import java.io.Serializable;

public class ReviewRequestsBean implements Serializable{
	
	public String mphone;
	public String jid;
	public String cid;
	public String reviewName;
	public String reviewEmail;
	public String interviewerPhone;
	public String content;
	public int smsToInterviewer;

}
