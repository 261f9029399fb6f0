/*
 * Groups the three parts of the account-and-message result: account details, company info and
 * message settings.
 */
package com.obrodor.tob.beans;

import java.io.Serializable;

public class AccountAndMsgResults implements Serializable {

	public AccountInfo accountInfo;
	public AllCompanyInfo allCompanyInfo;
	public MessageSettings messageSettings;

}
