/*
 * Response wrapping one page of Position summaries.
 */
package com.obrodor.tob.beans;

import com.obrodor.lib.model.ApiError;

/**
 * 描述：职位列表的回应
 */
public class PositionListBean extends ApiError {

    public PositionListResults results;

}
