/*
 * Resume menu response extending ApiError with a ResumeMenuResults payload.
 */
package com.obrodor.tob.beans;

import com.obrodor.lib.model.ApiError;

public class ResumeMenuBean extends ApiError{
	public ResumeMenuResults results;
}
