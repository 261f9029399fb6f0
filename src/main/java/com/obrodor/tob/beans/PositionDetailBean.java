/*
 * Response wrapping the full detail of one position.
 */
package com.obrodor.tob.beans;

import com.obrodor.lib.model.ApiError;

public class PositionDetailBean extends ApiError {

    public PositionDetailResults results;
}
