package com.obrodor.tob.beans;

import java.util.List;

/**
 * One page of feedback records, with pagination and a time string.
 */
public class FeedbackListResults {
    public List<Feedback> data;
    public Pagination pagination;
    public String time;
}
