package com.obrodor.tob.beans;

/**
 * Holds the returned forward link in the single wexinurl field.
 */
public class ForwardWeixinResults {
    public String wexinurl;
}
