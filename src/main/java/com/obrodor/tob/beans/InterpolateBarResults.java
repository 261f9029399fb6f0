/*
 * Holds one page of bar items with their info and pagination.
 */
package com.obrodor.tob.beans;

import java.util.List;

public class InterpolateBarResults {

    public InterpolateBarInfo info;
    public List<InterpolateBarItem> data;
    public Pagination pagination;

}
