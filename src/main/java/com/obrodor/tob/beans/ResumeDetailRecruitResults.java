/*
 * Recruit data for one resume: an interpolate record, an int show_more, and separate lists of
 * yueta, interview and review entries.
 */
package com.obrodor.tob.beans;

import java.util.List;

public class ResumeDetailRecruitResults {
	
	public ResumeInterpolateInfo interpolate;
	public int show_more;
	public List<RecruitInfoYueTa> yueta;
	public List<RecruitInfoInterview> interview;
	public List<RecruitInfoReview> review;
	
}
