/*
 * Search history count response extending ApiError; its results carry a single totalcount.
 */
package com.obrodor.tob.beans;

import com.obrodor.lib.model.ApiError;

public class SearchHistoryCountBean extends ApiError{

	public SearchHistoryCountResult results;
	
}
