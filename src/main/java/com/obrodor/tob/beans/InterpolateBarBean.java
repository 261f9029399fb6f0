package com.obrodor.tob.beans;

import com.obrodor.lib.model.ApiError;

/**
 * Response wrapper for the referral bar; results holds its data.
 */
public class InterpolateBarBean extends ApiError{
    public InterpolateBarResults results;
}
