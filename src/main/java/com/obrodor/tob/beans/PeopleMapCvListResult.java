/*
 * One page of PeopleMapCvItem rows with pagination counters.
 */
package com.obrodor.tob.beans;

import java.util.List;

public class PeopleMapCvListResult {

    public List<PeopleMapCvItem> data;
    public Pagination pagination;

}
