/*
 * One page of purchased resumes together with its pagination data.
 */
package com.obrodor.tob.beans;

import java.io.Serializable;
import java.util.List;

public class CVPurchasedResults implements Serializable {

	public Pagination pagination;
	public List<CVPurchasedItem> data;

}
