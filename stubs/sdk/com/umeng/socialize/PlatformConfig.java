package com.umeng.socialize;

/**
 * Stand-in for the share SDK's platform keys: it keeps the WeChat app id and secret.
 */
public class PlatformConfig {

    static String weixinAppId;
    static String weixinAppSecret;

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
        weixinAppSecret = appSecret;
    }
}
