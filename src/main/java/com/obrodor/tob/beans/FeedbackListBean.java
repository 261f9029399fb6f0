package com.obrodor.tob.beans;

import com.obrodor.lib.model.ApiError;

/**
 * Response wrapper for the feedback list; results holds data and pagination.
 */
public class FeedbackListBean extends ApiError{
    public FeedbackListResults results;
}
