package com.obrodor.tob.beans;

import com.obrodor.lib.model.ApiError;

/**
 * Response wrapper for filter options; results holds items and pagination.
 */
public class FilterPostsBean extends ApiError {
    public FilterPostsResults results;
}
