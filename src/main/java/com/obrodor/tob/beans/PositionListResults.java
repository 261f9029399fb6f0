/*
 * A page of Position entries together with its pagination counters.
 */
package com.obrodor.tob.beans;

import java.util.List;

public class PositionListResults {

    public List<Position> data;
    public Pagination pagination;

}
