/*
 * Holds a company account's profile: identity, contact details, company attributes, money
 * balances, parent links, sales data and int on/off switches. Every field is public and set
 * directly, and the class is Serializable.
 */
package com.obrodor.tob.beans;

import java.io.Serializable;
import java.util.List;

public class AccountInfo implements Serializable {

	public int uid;
	public String email;
	public int type;
	public String address;
	public String contactEmail;
	public String contactPhone;
	public String homepage;
	public String merchantPermit;
	public int subUser;
	/**
	 * corporation_id is a string, while uid, parentId and topParentId are ints, so ids of
	 * different kinds can't be compared without conversion.
	 */
	public String corporation_id;
	public String name;
	public String logo;
	public int is_vip;
	public int is_gold;
	/**
	 * The three money values are strings, so they must be parsed before any comparing or adding.
	 */
	public String totalMoney;// 总余额
	public String balance;// 充值余额
	public String coupon;//优惠券
	public int resumeBuyedNums;
	public int category;
	public String nature;
	public int natureId;
	public String scale;

	public String contactGender;
	public String contactMobile;
	public String contactName;
	public List<Industry> industry;
	public int parentId;
	public int topParentId;
	public Sale sale;
	public String pre_corporation_name;// 上级合作公司名字
	public String shortName;//简称

	public int message_isopen; //消息通知开关: 1 开, 0 关.
	public int talentmap_isopen; //人才地图分享开关：1 开 0 关。
	public int active; //是否处在活动状态 1 活动 0 非活动。

}
