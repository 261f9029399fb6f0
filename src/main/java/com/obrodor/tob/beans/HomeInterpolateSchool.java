package com.obrodor.tob.beans;

/**
 * School referral stats: total count, school count and school names.
 */
public class HomeInterpolateSchool {
    public int allcount;
    public int schoolcount;
    public String schoolnames;
}
