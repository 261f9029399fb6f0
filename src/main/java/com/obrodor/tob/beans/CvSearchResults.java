/*
 * One page of resume search results, with plain and grouped highlight terms, facets and
 * pagination.
 */
package com.obrodor.tob.beans;

import java.util.List;

public class CvSearchResults {

    public List<String> highlight;

    public CvSearchHighlightPro highlightPro;

    public CvSearchFacet facet;

    public List<CvSearchItem> list; //列表.

    public Pagination pagination; //翻页.

}
