package com.umeng.socialize;

/**
 * Stand-in for the share SDK's platform keys. The stand-in share reaches no platform, so it needs
 * and keeps no key.
 */
public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }
}
