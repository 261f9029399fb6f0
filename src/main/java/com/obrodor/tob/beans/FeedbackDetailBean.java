package com.obrodor.tob.beans;

import com.obrodor.lib.model.ApiError;

/**
 * Response wrapper holding a single Feedback record as results.
 */
public class FeedbackDetailBean extends ApiError{
    public Feedback results;
}
