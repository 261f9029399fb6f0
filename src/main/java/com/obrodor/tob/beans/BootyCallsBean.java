/*
 * Response wrapper that pairs ApiError with the gift claim result.
 */
package com.obrodor.tob.beans;

import com.obrodor.lib.model.ApiError;

/**
 * 领取红包 返回javabean
 *
 */
public class BootyCallsBean extends ApiError {

    public BootyCallsResults results;

}
