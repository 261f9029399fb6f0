/*
 * Work record with company and work ids, first and second trade id lists as Integers, and nested
 * CompanyInfo.
 */
package com.obrodor.tob.beans;

import java.util.List;

public class Work {
	
	public int company_id;
	public int work_id;
	public List<Integer> first_trade_list;
	public List<Integer> second_trade_list;
	public CompanyInfo company_info;

}
