/*
 * Purchase details, all strings: contact channels, a phone with its area, coupon fields, a reward
 * description and the balance.
 */
package com.obrodor.tob.beans;

public class PurchaseResults {

    public String name;
    public String reward_desc;
    public String msn;
    public String clear_coupon;
    public String tel;
    public String sina;
    public String ten;
    public String email;
    public String qq;
    public String phone;
    public String phone_area;
    public String coupon;
    public String balance;
}
