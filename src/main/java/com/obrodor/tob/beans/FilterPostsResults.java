package com.obrodor.tob.beans;

import java.util.List;

/**
 * One page of FilterItem options, with pagination info.
 */
public class FilterPostsResults {
    public List<FilterItem> data;
    public Pagination pagination;
}
