package com.obrodor.tob.beans;

/**
 * Referral bar info: app phone and extension numbers and an isShow flag.
 */
public class InterpolateBarInfo {
    public String app_phone_number;
    public String app_extension_number;
    public int isShow;
}
