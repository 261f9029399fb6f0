/*
 * Recruit-side response for a resume detail, adding a results payload to ApiError.
 */
package com.obrodor.tob.beans;

import com.obrodor.lib.model.ApiError;

public class ResumeDetailRecruitBean extends ApiError{

	public ResumeDetailRecruitResults results;
}
