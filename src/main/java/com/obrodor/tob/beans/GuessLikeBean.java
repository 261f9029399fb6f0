/*
 * Response wrapper for suggestions, split into search history and industry lists.
 */
package com.obrodor.tob.beans;

import com.obrodor.lib.model.ApiError;

public class GuessLikeBean extends ApiError{
    public GuessLikeResult results;
}
