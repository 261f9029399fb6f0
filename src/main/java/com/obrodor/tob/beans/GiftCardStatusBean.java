/*
 * Response wrapper for gift card status, with items grouped in nested lists.
 */
package com.obrodor.tob.beans;

import com.obrodor.lib.model.ApiError;

import java.util.ArrayList;
import java.util.List;

public class GiftCardStatusBean extends ApiError {
    public List<ArrayList<GiftCardStatusItem>> results;
}
