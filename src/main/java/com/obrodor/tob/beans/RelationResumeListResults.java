/*
 * One page of RelationResumeListItem entries, paired with the pagination data for that page.
 */
package com.obrodor.tob.beans;

import java.util.List;

public class RelationResumeListResults {

	public List<RelationResumeListItem> data;
	
	public Pagination pagination;
	
}
