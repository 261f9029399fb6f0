/*
 * Pairs pagination with the recommendation data for one page.
 */
package com.obrodor.tob.beans;

public class CVRecommendResults {

	public Pagination pagination;

	public CVRecommendData data;

}
