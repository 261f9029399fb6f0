package com.obrodor.tob.beans;

/**
 * updated_at is a long here but a String in Candidate. rencaiku is 1 or 0, and has_act is 0 or 1.
 */
public class CvSearchItem {

    public String resume_id; //简历id.

    public String name; //候选人姓名.

    public String gender; //候选人性别.

    public int work_experience; //候选人工作年限.

    public String address; //地址.

    public String photo; //照片.

    public String corporation_name; //当前公司.

    public String position_name; //当前职位.

    public String school_name; //毕业院校.

    public String degree; //学历.

    public int rencaiku; //是否为人才库1：是，0：否.

    public int act_type; // 跟进状态

    public String discipline_name;//专业

    public int has_act;//（0:无行为，1:有行为）

    public long updated_at;
    
    public int interpolate_btn;
    
    public String src;

}
