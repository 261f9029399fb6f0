/*
 * Serializable resume menu entry made of a name, a type and an int count.
 */
package com.obrodor.tob.beans;

import java.io.Serializable;

public class ResumeType implements Serializable {

	public int count;
	public String name;
	public String type;
	
}
