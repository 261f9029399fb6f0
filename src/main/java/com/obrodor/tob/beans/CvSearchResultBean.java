/*
 * Response wrapper for the resume search results.
 */
package com.obrodor.tob.beans;

import com.obrodor.lib.model.ApiError;

public class CvSearchResultBean extends ApiError{

    public CvSearchResults results;

}
