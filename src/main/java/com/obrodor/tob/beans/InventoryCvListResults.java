/*
 * One page of InventoryCvItem rows and the pagination counters.
 */
package com.obrodor.tob.beans;

import java.util.List;

public class InventoryCvListResults {

    public List<InventoryCvItem> data;
    public Pagination pagination;

}
