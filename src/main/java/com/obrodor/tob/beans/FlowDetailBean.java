package com.obrodor.tob.beans;

import com.obrodor.lib.model.ApiError;

/**
 * Response wrapper holding a FlowDetailResult as results.
 */
public class FlowDetailBean extends ApiError{
    public FlowDetailResult results;
}
