/*
 * Response wrapper whose results is a bare int.
 */
package com.obrodor.tob.beans;

import com.obrodor.lib.model.ApiError;

public class CollectResultBean extends ApiError {
    public int results;
}
