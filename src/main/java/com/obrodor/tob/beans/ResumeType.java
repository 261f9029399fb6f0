package com.obrodor.tob.beans;

/**
 * Menu entry that pairs a type key and a name with its count.
 */
public class ResumeType {

	public int count;
	public String name;
	public String type;
	
}
