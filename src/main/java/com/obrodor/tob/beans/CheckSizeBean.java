/*
 * Holds two check counts; getTotalCheckSize sums them on each call, so 3 and 5 give 8.
 */
package com.obrodor.tob.beans;

public class CheckSizeBean {

	public int currcheckedSize;
	public int hasCheckedSize;
	private int totalCheckSize;

	public int getTotalCheckSize() {
		return currcheckedSize + hasCheckedSize;
	}

}
