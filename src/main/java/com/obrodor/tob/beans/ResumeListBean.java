/*
 * Resume list response extending ApiError, whose results hold one page of CvItem entries.
 */
package com.obrodor.tob.beans;

import com.obrodor.lib.model.ApiError;

public class ResumeListBean extends ApiError{
	
	public ResumeListResults results;
	
}
