/*
 * One coupon or red-packet task entry. Every field is a string, including money, stage, order and
 * the task ids.
 */
package com.obrodor.tob.beans;

import java.io.Serializable;

public class CouponItem implements Serializable {

	public String id;
	public String type;//普通类型，非负债类型
	public String name;
	/**
	 * Because money is text, any sum or comparison needs parsing first.
	 */
	public String money;
	public String time_set; //时间设定
	public String status;
	public String created_at;
	public String updated_at;
	public String mark;
	public String pre_task_id;//前一个任务id
	public String next_task_id;//后一个任务id--活动要求完成才显示
	public String stage;//阶段数
	public String title;//红包--活动要求完成任务提示
	public String action;
	public String btn_name;//只有满足不同条件时，会出现按妞。
	public String app_icon;
	public String link;
	public String show_type;
	public String order;
	public String comment;
	/**
	 * Because receive_id is a string, a check for zero must compare against "0", not the number 0.
	 */
	public String receive_id;//不为０时，表红包是抢完即失效的

}
