/*
 * Fields sent when saving contact details or changing the password.
 */
package com.obrodor.tob.beans;

public class AccountOrMsgSaveBean {

	public String contactName;

	public String contactEmail;

	public String contactGender;

	public String password;

	public String oldPassword;

}
