/*
 * Response whose results payload is a single plain string, not an object.
 */
package com.obrodor.tob.beans;

import com.obrodor.lib.model.ApiError;

public class InterpolateTextBean extends ApiError {

    public String results;

}
