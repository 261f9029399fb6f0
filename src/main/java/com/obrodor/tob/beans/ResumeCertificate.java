/*
 * Serializable certificate entry on a resume, with name, description and start time held as
 * strings.
 */
package com.obrodor.tob.beans;

import java.io.Serializable;

public class ResumeCertificate implements Serializable{
	public String description;
	public String name;
	public String start_time;
}
