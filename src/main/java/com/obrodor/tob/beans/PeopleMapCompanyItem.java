/*
 * FilterItem that also names a corporation by id and name.
 */
package com.obrodor.tob.beans;

public class PeopleMapCompanyItem extends FilterItem {

    public String corporation_id;
    public String corporation_name;

}
