package com.obrodor.tob.beans;

import java.util.List;

/**
 * Sections of the home page: archives, recommendations, referral, banners and talent overview.
 */
public class HomeIndexResults {
    //归档
    public HomeIndexArchivesResults archives;
    public List<HomeIndexRecommend> recommend;
    //插推
    public HomeIndexInterpolate interpolate;
    public List<HomeIndexBanner> banner;
    public HomeTalentOverview archiveOverview;
}
