/*
 * One page of PurposeInviteItem rows plus the pagination counters.
 */
package com.obrodor.tob.beans;

import java.util.List;

public class PurposeInviteListResult {

    public List<PurposeInviteItem> data;
    public Pagination pagination;

}
