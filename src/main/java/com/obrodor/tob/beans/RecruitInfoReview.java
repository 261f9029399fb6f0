/*
 * Review feedback entries grouped under one position name and id.
 */
package com.obrodor.tob.beans;

import java.util.List;

public class RecruitInfoReview {
    public String position_name;
    public String position_id;

    public List<RecruitInfoReviewFeedback> feedback;

}
