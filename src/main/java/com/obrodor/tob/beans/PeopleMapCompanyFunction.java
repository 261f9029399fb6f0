/*
 * FilterItem with one extra string, the first function tag attribute.
 */
package com.obrodor.tob.beans;

public class PeopleMapCompanyFunction extends FilterItem {

    public String first_function_tag_attr;

}
