/*
 * Option lists for the search filters, one FilterItem list per criterion, from education to
 * current status.
 */
package com.obrodor.tob.beans;

import java.io.Serializable;
import java.util.List;

public class AppConfigFilter implements Serializable {

	public List<FilterItem> edu;
	public List<FilterItem> hope_money;
	public List<FilterItem> industry;
	public List<FilterItem> select_ages;
	public List<FilterItem> workyear;
	public List<FilterItem> update_at;
	public List<FilterItem> current_status;

}
