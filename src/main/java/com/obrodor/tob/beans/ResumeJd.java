/*
 * A job entry on a resume, with jd_id, name and applied_at, all strings.
 */
package com.obrodor.tob.beans;

public class ResumeJd {

	public String applied_at;
	public String jd_id;
	public String name;
}
