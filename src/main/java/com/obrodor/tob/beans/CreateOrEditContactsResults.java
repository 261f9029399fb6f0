/*
 * Holds the string id of the created or edited contact.
 */
package com.obrodor.tob.beans;

public class CreateOrEditContactsResults {
	public String id;
}
