/*
 * Two RelationGroupItem lists, one for school groups and one for company groups.
 */
package com.obrodor.tob.beans;

import java.util.List;

public class RelationGroupResults {

    public List<RelationGroupItem> school_group;
    public List<RelationGroupItem> company_group;

}
