/*
 * One page of CvItem entries, together with the pagination data for that page.
 */
package com.obrodor.tob.beans;

import java.util.List;

public class ResumeListResults {

	public List<CvItem> data;
	
	public Pagination pagination;
	
}
