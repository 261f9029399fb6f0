package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the share SDK's share builder. share() keeps what it was asked to share, in the order shared, and
 * reports the share as done to its listener; no WeChat is reached.
 */
public class ShareAction {

    private static final List<ShareAction> shared = new ArrayList<>();

    public final Activity activity;
    public String text;
    public String title;
    public String targetUrl;
    public UMImage media;
    public SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        synchronized (shared) {
            shared.add(this);
        }
        // The listener is called at once inside share(), and never through onError or onCancel;
        // the SDK calls back only after WeChat returns.
        if (callback != null) {
            callback.onResult(platform);
        }
    }

    /** What has been shared so far. */
    public static List<ShareAction> shared() {
        synchronized (shared) {
            return new ArrayList<>(shared);
        }
    }
}
