/*
 * Holds the search history total as one int, totalcount.
 */
package com.obrodor.tob.beans;

public class SearchHistoryCountResult {
	
	public int totalcount;
	
}
