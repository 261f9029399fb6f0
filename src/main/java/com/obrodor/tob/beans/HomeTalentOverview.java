package com.obrodor.tob.beans;

/**
 * Talent pool counts: total and high quality, overall and new this month.
 */
public class HomeTalentOverview {
    //人才库人才总数
    public int total;
    //本月新增
    public int updateTotal;
    //本月新增高质量人才
    public int updateHighQualityTotal;
    //人才库高质量人才数
    public int highQualityTotal;
}
