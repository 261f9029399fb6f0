package com.obrodor.tob.beans;

import java.util.List;

/**
 * Two ResumeType lists, under and upside, each null until assigned.
 */
public class ResumeMenuResults {
	
	public List<ResumeType> under;
	public List<ResumeType> upside;
	
}
