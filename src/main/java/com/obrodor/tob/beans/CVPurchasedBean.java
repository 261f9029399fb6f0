/*
 * Response wrapper for the purchased resume list, Serializable like its payload.
 */
package com.obrodor.tob.beans;

import com.obrodor.lib.model.ApiError;

import java.io.Serializable;

public class CVPurchasedBean extends ApiError implements Serializable {

	public CVPurchasedResults results;

}
