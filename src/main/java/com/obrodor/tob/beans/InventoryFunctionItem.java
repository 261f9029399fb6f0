/*
 * FilterItem extended with a total count, a weekly update count and a tag attribute.
 */
package com.obrodor.tob.beans;

public class InventoryFunctionItem extends FilterItem {

    public int count;
    public int week_update_count;
    public String first_function_tag_attr;

}
