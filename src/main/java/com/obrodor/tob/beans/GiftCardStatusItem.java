package com.obrodor.tob.beans;

/**
 * One gift card entry; the status codes are listed on the field.
 */
public class GiftCardStatusItem {
    public int gift_id;
    public int id;
    /*-1 失效 0 报名 1 可领取 2 已领取*/
    public int status;
    public int count;
    public int type;
    public String desc;
    public String add;
}
