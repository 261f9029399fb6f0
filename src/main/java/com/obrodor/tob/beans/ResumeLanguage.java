/*
 * Serializable language entry on a resume, with name, level and certificate as strings.
 */
package com.obrodor.tob.beans;

import java.io.Serializable;

public class ResumeLanguage implements Serializable{

	public String certificate;
	public String name;
	public String level;
}
