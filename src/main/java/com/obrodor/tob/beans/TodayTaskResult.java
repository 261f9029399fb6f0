/*
 * Single-field wrapper that places TodayTaskData under data.
 */
package com.obrodor.tob.beans;

public class TodayTaskResult {
	
	public TodayTaskData data;

}
