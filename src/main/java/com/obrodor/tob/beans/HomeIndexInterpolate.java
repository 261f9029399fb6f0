package com.obrodor.tob.beans;

/**
 * Referral section of the home page: invite link, company and school stats.
 */
public class HomeIndexInterpolate {
    public String invite_url;
    public HomeInterpolateCompany company;
    public HomeInterpolateSchool school;
    public int is_open;
}
