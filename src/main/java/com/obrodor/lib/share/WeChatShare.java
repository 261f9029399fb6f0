/*
 * Shares a title, text, image and link to WeChat chats or Moments through the Umeng social SDK.
 * initWeChat registers the app key and secret and should run before any share. Each public share
 * method wraps either a Bitmap or an image URL in a UMImage and passes it to doShare with the
 * chosen platform. doShare does not start when the WeChat client is missing; otherwise it forwards
 * the SDK's result events to the caller's ShareCallback.
 */
package com.obrodor.lib.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.obrodor.lib.AppConfig;
import com.obrodor.tob.res.R;
import com.obrodor.lib.util.ToastUtils;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class WeChatShare {

    /**
     * Call once, before sharing. The WeChat credentials set here are the ones later ShareActions
     * use, and the SDK's debug logging follows the app's own AppConfig.DEBUG flag.
     */
    public static void initWeChat(Context mContext, String key, String appSecret) {
        UMShareAPI.get(mContext);
        PlatformConfig.setWeixin(key, appSecret);
        Config.DEBUG = AppConfig.DEBUG;
    }

    public static void shareBitmap(Activity activity, String title, String content, Bitmap bitmap, String targetUrl, ShareCallback callback) {
        UMImage image = new UMImage(activity, bitmap);//bitmap文件
        doShare(activity, SHARE_MEDIA.WEIXIN, title, content, image, targetUrl, callback);
    }

    public static void shareWebImage(Activity activity, String title, String content, String imageUrl, String targetUrl, ShareCallback callback) {
        UMImage image = new UMImage(activity, imageUrl);
        doShare(activity, SHARE_MEDIA.WEIXIN, title, content, image, targetUrl, callback);
    }

    /**
     * The two Circle variants differ from the plain ones only in targeting WEIXIN_CIRCLE (Moments)
     * instead of WEIXIN (a chat).
     */
    public static void shareBitmapToCircle(Activity activity, String title, String content, Bitmap bitmap, String targetUrl, ShareCallback callback) {
        UMImage image = new UMImage(activity, bitmap);//bitmap文件
        doShare(activity, SHARE_MEDIA.WEIXIN_CIRCLE, title, content, image, targetUrl, callback);
    }

    public static void shareWebImageToCircle(Activity activity, String title, String content, String imageUrl, String targetUrl, ShareCallback callback) {
        UMImage image = new UMImage(activity, imageUrl);
        doShare(activity, SHARE_MEDIA.WEIXIN_CIRCLE, title, content, image, targetUrl, callback);
    }


    /**
     * When the target client is not installed, only a toast is shown and the callback is never
     * called, so a caller waiting on it gets no result.
     */
    private static void doShare(Activity activity, SHARE_MEDIA weixin, String title, String content, UMImage image, String targetUrl, final ShareCallback callback) {
        final boolean installed = UMShareAPI.get(activity).isInstall(activity, weixin);
        if (!installed) {
            ToastUtils.showShortToastRes(R.string.lib_share_wechat_not_installed);
            return;
        }

        ShareAction shareAction = new ShareAction(activity);
        // share() runs only after the media, the platform and the listener are all set, so the
        // listener is attached before the share starts.
        shareAction.withText(content).withTitle(title).withTargetUrl(targetUrl).withMedia(image);
        shareAction.setPlatform(weixin);
        shareAction.setCallback(new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA share_media) {
                // Each event passes the platform enum's name, such as "WEIXIN" or "WEIXIN_CIRCLE".
                // A null callback simply drops the event, and onError's Throwable is not
                // forwarded.
                if (null != callback) {
                    callback.onSuccess(share_media.name());
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                if (null != callback) {
                    callback.onFailure(share_media.name());
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                if (null != callback) {
                    callback.onCancel(share_media.name());
                }
            }
        });
        shareAction.share();
    }

    public static boolean isWeChatInstalled(Activity activity) {
        // Checks only the chat platform WEIXIN, using the application context for the API lookup.
        return UMShareAPI.get(activity.getApplicationContext()).isInstall(activity, SHARE_MEDIA.WEIXIN);
    }

    /**
     * Receives the outcome of a share, with the platform name string as its only argument.
     */
    public interface ShareCallback {
        void onSuccess(String share_media);

        void onFailure(String share_media);

        void onCancel(String share_media);
    }
}
