package com.obrodor.tob.beans;

/**
 * Company referral stats: total count, company count and company names.
 */
public class HomeInterpolateCompany {
    public int allcount;
    public int companycount;
    public String companynames;
}
