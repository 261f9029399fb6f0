package com.obrodor.tob.beans;

import java.util.List;

/**
 * Two lists of RecommendationItem: from search history and from industry.
 */
public class GuessLikeResult {
    public List<RecommendationItem> search_history;
    public List<RecommendationItem> industry;
}
