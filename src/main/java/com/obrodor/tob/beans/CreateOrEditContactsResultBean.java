/*
 * Response wrapper for creating or editing a contact.
 */
package com.obrodor.tob.beans;

import com.obrodor.lib.model.ApiError;

public class CreateOrEditContactsResultBean extends ApiError {
	public CreateOrEditContactsResults results;
}
