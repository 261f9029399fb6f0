/*
 * Serializable skill entry with a name, a level string and an int period.
 */
package com.obrodor.tob.beans;

import java.io.Serializable;

public class ResumeSkill implements Serializable{
	
	public String name;
	public int period;
	public String level;

}
