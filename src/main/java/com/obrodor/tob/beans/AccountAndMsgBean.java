/*
 * Response wrapper that adds the account-and-message results payload to the inherited ApiError
 * fields.
 */
package com.obrodor.tob.beans;

import com.obrodor.lib.model.ApiError;

public class AccountAndMsgBean extends ApiError {

	public AccountAndMsgResults results;

}
