package com.obrodor.tob.beans;

import java.util.List;

/**
 * Recommended candidate. rencaiku and has_act treat any non-zero value as true, while star is
 * strictly 0 or 1; updated_at and last_updated_at are strings.
 */
public class Candidate {

    public int recommend_type;//（1：Tag正排，2：Tag倒排，3：Tag扩展，4：网络搜索）

    public int match_type; //（ 1:人才库完美匹配,2:人才库匹配,3:非人才库匹配）

    public String resume_id;//resumeID

    public String name;//姓名

    public String photo;//头像

    public String gender;

    public int age;//年龄

    public String corporation_name;//当前公司名

    public String position_name; //当前职位

    public String degree; //学历

    public int work_experience;//工作经验

    public String school_name; //毕业学校

    public String address; //地址

    public String expect_city_names;

    public String expect_city_ids;

    public int current_status;//工作状态

    public Education education; //user-model 的education,公共结构,用于查看用户教育经历是否全写

    public List<WorkInfo> workinfo; // 用户的工作经历

    public int rencaiku; // 是否在该人才库  0 ：表示不在   非0：表示在

    public int type; // 简历来源 1:新简历 2:导入老简历

	public int has_act; // 是否拨打过、跟进过   0：没有   非0：有

	/*
         * 推荐规则：
		 *	1、星标简历：近三个月拨打状态为【确认意向】的简历
		 * 	2、未入职或没有拨打过的候选人
		 * 	3、之前拨打过但现在已经入职人
		 * 	4、之前没有入职，但之前跟进、拨打过，当前没有跟进、拨打过
		 *	
		 * */
    public int act_type;

    public String address_id; // 地址id

    public List<Work> works; // 新的工作经历

    public List<String> tags;

    public String last_updated_at;// 节点推荐 流程信息  （最后一次操作时间）

    public int interpolate_count; // 简历被插值查看次数

    public String score; // 简历推荐评分

    /**
     * Numeric flag; its values are not spelled out here.
     */
    public int interpolate_btn;

    public String updated_at;

    public int is_invite;
    
    public String basic_salary_from;//搜人才那边的时间，没有转换
    
    public String basic_salary_to;//搜人才那边的时间，没有转换

	
    public int star;	//0为非星标简历，1为3个月内拨打状态为【确认意向】的简历

}
