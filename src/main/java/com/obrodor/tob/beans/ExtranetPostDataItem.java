package com.obrodor.tob.beans;

/**
 * One external posting; isSelected starts false and is separate from checkbox.
 */
public class ExtranetPostDataItem {
    public String id;
    public String name;
    public String source;
    public String department;
    public String citys;
    public int checkbox;
    public boolean isSelected = false;
}
