package com.obrodor.tob.beans;

/**
 * One home page banner: title, image URL and link.
 */
public class HomeIndexBanner {
    public String title;
    public String img_url;
    public String link;
}
