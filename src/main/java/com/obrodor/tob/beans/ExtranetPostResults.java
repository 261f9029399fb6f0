package com.obrodor.tob.beans;

/**
 * External posting data plus remaining and maximum issue counts and sync cost.
 */
public class ExtranetPostResults {
    public ExtranetPostData data;
    public int issuedRemainder;
    public int issuedMax;
    //同步刷新消耗的次数
    public int syncNum;
}
