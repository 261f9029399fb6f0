/*
 * Response wrapper holding a list of external posting account entries.
 */
package com.obrodor.tob.beans;

import com.obrodor.lib.model.ApiError;

import java.util.List;

public class ExtraPostAssociateBean extends ApiError{
    public List<ExtraPostAssociateItem> results;
}
