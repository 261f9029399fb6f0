package com.obrodor.tob.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Purchased resume row. Ids and last_updated_at_unix are strings. Both resume_id and resumeId
 * exist, so read whichever the response fills.
 */
public class CVPurchasedItem implements Serializable {

	public String id;
	public String name;
	public String photo;
	public String corporation_name;// eg:腾讯
	public String last_updated_at;
	public String email;
	public String address;
	public String degree;// eg:本科、硕士毕业
	public String school_name;// eg:华中科技大学;华工工程学院
	public String position_name;// eg:Java高级工程师（教育页面用）
	public String resume_id; //简历id
	public String resumeId; //简历id

	public String last_updated_at_unix; // /简历更新时间毫秒
	public String deliver_source;
	public String gender;
	public String src; //简历来源
	public String buy_type; //购买类型（下拉，导入，搜索）
	public int age;
	public int rencaiku; //是否在人才库，0不在，1是在

	public int download; //0:未下载；1:已下载

	/**
	 * Unlike the 0/1 flags, any non-zero value here counts as bought.
	 */
	public int is_buy; //投递人是否被购买 0：未购买 非0：已购买

	public int is_private; //是否为用户私有简历。普通可见简历为0  企业私有简历 1

	public int lock_status;//简历是否加锁 1加锁 0未加锁

	public Education education; //教育经历Json

	public List<WorkInfo> workinfo; //工作经历

	public int work_experience;//为工作年限

	public int recruit_status;

	public String expect_city_names;
	public String talent_type;

}
