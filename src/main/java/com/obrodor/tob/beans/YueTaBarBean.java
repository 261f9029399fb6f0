/*
 * YueTa bar response extending ApiError whose results hold a page of YueTaBarItem rows.
 */
package com.obrodor.tob.beans;

import com.obrodor.lib.model.ApiError;

public class YueTaBarBean extends ApiError{

	public YueTaBarResults results;
}
