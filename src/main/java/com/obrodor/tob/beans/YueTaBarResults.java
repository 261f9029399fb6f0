/*
 * One page of YueTaBarItem rows plus pagination data.
 */
package com.obrodor.tob.beans;

import java.util.ArrayList;

public class YueTaBarResults {
	
	public ArrayList<YueTaBarItem> data;
	public Pagination pagination;
}
