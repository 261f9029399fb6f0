/*
 * Update check response extending ApiError with an UpdateResults payload.
 */
package com.obrodor.tob.beans;

import com.obrodor.lib.model.ApiError;

public class UpdateBean extends ApiError{

	public UpdateResults results;
}
