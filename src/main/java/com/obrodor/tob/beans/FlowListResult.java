package com.obrodor.tob.beans;

import java.util.List;

/**
 * One page of Flow entries, with pagination info.
 */
public class FlowListResult {
    public List<Flow> data;
    public Pagination pagination;
}
