/*
 * Today task content as two ArrayLists, one of interview items and one of coupon items.
 */
package com.obrodor.tob.beans;

import java.util.ArrayList;

public class TodayTaskData {

	public ArrayList<TodayInterviewItem> todayinterviewlist;
	public ArrayList<CouponItem> couponlist;
}
