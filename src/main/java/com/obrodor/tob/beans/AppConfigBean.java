/*
 * Response wrapper that adds the app configuration results to ApiError; it is Serializable like
 * its payload.
 */
package com.obrodor.tob.beans;

import com.obrodor.lib.model.ApiError;

import java.io.Serializable;

public class AppConfigBean extends ApiError implements Serializable {

	public AppConfigResults results;

}
