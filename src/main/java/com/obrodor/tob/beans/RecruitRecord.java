/*
 * Everything recorded for one position: interview entries, yueta entries, a review group and
 * interpolate info.
 */
package com.obrodor.tob.beans;

import java.util.List;

public class RecruitRecord {

    public String position_name;
    public String position_id;
    public List<RecruitInfoInterview> interview;

    public List<RecruitInfoYueTa> yueta;
    public RecruitInfoReview review;
    public ResumeInterpolateInfo interpolate;

}
