/*
 * Holds the current resume filter: a search keyword, a sort type, selected company and school
 * group ids, and a position id.
 */
package com.obrodor.tob.modules.connections;

import java.util.HashSet;
import java.util.Set;

public class ConnectionsFilterState {

    public static final int SORT_NORMAL = 2;
    public static final int SORT_BY_UPDATE_TIME = 1;
    public String keyword = "";
    public int sortType = SORT_NORMAL;
    public Set<String> companyIds = new HashSet<>();
    public Set<String> schoolIds = new HashSet<>();
    public String positionId = "";
}
