package com.obrodor.tob.beans;

/**
 * One archived company: id, name and its count of updates.
 */
public class HomeIndexArchives {
    public String id;
    public String corporation_name;
    public int updateTotal;
}
