package com.obrodor.tob.activities;

/**
 * Reordering these constants changes their ordinal() values and compareTo order.
 */
public enum Gender {

    MALE,//男
    FEMALE,//女
    UNKNOWN;//未知
}
