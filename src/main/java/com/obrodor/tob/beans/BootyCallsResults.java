/*
 * Result of claiming a gift: the gift id, the package id and the reward text.
 */
package com.obrodor.tob.beans;

public class BootyCallsResults {
    public int gift_id;
    public int gift_package_id;
    public String reward_desc;
}
