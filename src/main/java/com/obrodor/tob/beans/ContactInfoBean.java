/*
 * Response wrapper for the bound contact information.
 */
package com.obrodor.tob.beans;

import com.obrodor.lib.model.ApiError;

public class ContactInfoBean extends ApiError {

	public ContactInfoResult results;

}
