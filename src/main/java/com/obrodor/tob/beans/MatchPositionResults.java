/*
 * One page of MatchPositionItem entries with the pagination counters.
 */
package com.obrodor.tob.beans;

import java.util.List;

public class MatchPositionResults {

    public List<MatchPositionItem> data;
    public Pagination pagination;

}
