package com.obrodor.tob.beans;

import java.util.List;

/**
 * Archive section of the home page: an is_open flag and entries.
 */
public class HomeIndexArchivesResults {
    public int is_open;
    public List<HomeIndexArchives> data;
}
