/*
 * Response wrapper whose results is a list of recommended contacts.
 */
package com.obrodor.tob.beans;

import com.obrodor.lib.model.ApiError;

import java.util.ArrayList;

public class ContactsRecommendBean extends ApiError {
	public ArrayList<ContactsRecommendItem> results;
}
