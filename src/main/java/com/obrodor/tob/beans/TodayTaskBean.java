/*
 * Today task response extending ApiError, whose results wrap TodayTaskData.
 */
package com.obrodor.tob.beans;

import com.obrodor.lib.model.ApiError;

public class TodayTaskBean extends ApiError{
	
	public TodayTaskResult results;
}
