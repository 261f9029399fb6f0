/*
 * Response wrapper for the candidate flow list; results holds data and pagination.
 */
package com.obrodor.tob.beans;

import com.obrodor.lib.model.ApiError;

/*候选人流程*/
public class FlowListBean extends ApiError{
    public FlowListResult results;
}
