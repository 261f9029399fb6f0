/*
 * Sends bitmaps or web pages to WeChat chats or to the timeline through WeChatShare. Every method
 * forwards its arguments unchanged and swaps in a shared logging callback when the caller passes
 * null. The app id and secret are chosen once, when the class is initialized, from
 * AppConfig.DEBUG.
 */
package com.obrodor.tob.modules;

import android.app.Activity;
import android.graphics.Bitmap;

import com.obrodor.lib.AppConfig;
import com.obrodor.lib.Logger;
import com.obrodor.lib.share.WeChatShare;

public class ShareHelper {

    private static final String TEST_APP_ID = "YOUR_TEST_WECHAT_APP_ID";
    private static final String TEST_APP_SECRET = "YOUR_TEST_WECHAT_APP_SECRET";

    private static final String PROD_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String PROD_APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    /**
     * Chosen when the class is initialized, so changing the DEBUG flag afterwards has no effect on
     * these values.
     */
    public static final String APP_ID = AppConfig.DEBUG ? TEST_APP_ID : PROD_APP_ID;
    public static final String APP_SECRET = AppConfig.DEBUG ? TEST_APP_SECRET : PROD_APP_SECRET;

    /**
     * The fallback callback only logs success, failure and cancel events; it reports nothing back
     * to the UI.
     */
    private static WeChatShare.ShareCallback shareCallback = new WeChatShare.ShareCallback() {
        @Override
        public void onSuccess(String api) {
            Logger.log("share complete: " + api);
        }

        @Override
        public void onFailure(String error) {
            Logger.log("share error: " + error);
        }

        @Override
        public void onCancel(String api) {
            Logger.log("share cancel: " + api);
        }
    };

    /**
     * Shares to a chat; the Timeline variants below take the same arguments but target the
     * timeline instead.
     */
    public static void shareBitmap(Activity context, String title, String description,
                                   Bitmap thumbBitmap, String resId,
                                   WeChatShare.ShareCallback callback) {
        WeChatShare.shareBitmap(context, title, description, thumbBitmap, resId,
                callback == null ? shareCallback : callback);
    }

    /**
     * Despite the name, this forwards to shareWebImage, so imageUrl supplies the preview image for
     * webUrl.
     */
    public static void shareWebPage(Activity context, String title, String description,
                                    String webUrl, String imageUrl,
                                    WeChatShare.ShareCallback callback) {
        WeChatShare.shareWebImage(context, title, description, webUrl, imageUrl,
                callback == null ? shareCallback : callback);
    }

    public static void shareBitmapToTimeline(Activity context, String title, String description,
                                             Bitmap thumbBitmap, String resId,
                                             WeChatShare.ShareCallback callback) {
        WeChatShare.shareBitmapToCircle(context, title, description, thumbBitmap, resId,
                callback == null ? shareCallback : callback);
    }

    public static void shareWebPageToTimeline(Activity context, String title, String description,
                                              String webUrl, String imageUrl,
                                              WeChatShare.ShareCallback callback) {
        WeChatShare.shareWebImageToCircle(context, title, description, webUrl, imageUrl,
                callback == null ? shareCallback : callback);
    }
}
