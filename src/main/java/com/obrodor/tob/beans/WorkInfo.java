/*
 * Serializable short work line made of position, company and start_stop strings.
 */
package com.obrodor.tob.beans;

import java.io.Serializable;

public class WorkInfo implements Serializable{
	public String position;
	public String company;
	public String start_stop;
}
