/*
 * Response wrapper for the resume recommendation results.
 */
package com.obrodor.tob.beans;

import com.obrodor.lib.model.ApiError;

public class CVRecommendBean extends ApiError {

	public CVRecommendResults results;

}
