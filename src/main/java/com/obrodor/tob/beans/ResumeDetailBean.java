/*
 * Resume detail response that adds a results payload with the full detail to the members of
 * ApiError.
 */
package com.obrodor.tob.beans;

import com.obrodor.lib.model.ApiError;

public class ResumeDetailBean extends ApiError {

	public ResumeDetailResults results;
}
