package com.obrodor.tob.beans;

import com.obrodor.lib.model.ApiError;

/**
 * Response wrapper for the home page; results holds every section of it.
 */
public class HomeIndexBean extends ApiError{
    public HomeIndexResults results;
}
