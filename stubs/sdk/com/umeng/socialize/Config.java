package com.umeng.socialize;

/**
 * Stand-in for the share SDK's global flags.
 */
public class Config {
    public static boolean DEBUG = false;
}
