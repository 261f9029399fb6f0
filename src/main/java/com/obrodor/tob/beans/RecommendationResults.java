/*
 * Recommended items under day_chosen, plus an int recommend_resume_count.
 */
package com.obrodor.tob.beans;

import java.util.List;

public class RecommendationResults {

    public List<RecommendationItem> day_chosen;
    public int recommend_resume_count;

}
