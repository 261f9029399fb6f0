/*
 * Callback interface with two methods that take no arguments and return nothing: onRefresh and
 * onCancel.
 */
package com.obrodor.tob.listener;

public interface OnRefreshListener {

	public void onRefresh();
	
	public void onCancel();
	
}
