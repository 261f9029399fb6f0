/*
 * One page of Interview rows together with the paging counters.
 */
package com.obrodor.tob.beans;

import java.util.List;

public class InterviewListResult {

    public Pagination pagination;
    public List<Interview> data;

}
