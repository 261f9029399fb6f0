package com.obrodor.lib.util;

import android.content.Intent;
import android.net.Uri;
import android.webkit.URLUtil;

import com.obrodor.lib.AppContext;
import com.obrodor.lib.Logger;

public final class MarketUtils {
    public static final int BAIDU_ID = 1;
    public static final int QIHOO_ID = 2;
    public static final int WANDOUJIA_ID = 3;
    public static final int YINGYONGBAO_ID = 4;
    public static final int XIAOMI_ID = 5;
    public static final int HUAWEI_ID = 6;

    public static final String BAIDU_NAME = "BAIDU";
    public static final String QIHOO_NAME = "360M";
    public static final String WANDOUJIA_NAME = "WDJ";
    public static final String YINGYONGBAO_NAME = "YYB";
    public static final String XIAOMI_NAME = "XIAOMI";
    public static final String HUAWEI_NAME = "HUAWEI";


    // Unknown channels fall back to the YYB id.
    public static int getChannelId(String channel) {
        // Matching is exact and case-sensitive, so null and lowercase variants of the names also
        // return 4.
        if (BAIDU_NAME.equals(channel)) {
            return BAIDU_ID;
        }
        if (QIHOO_NAME.equals(channel)) {
            return QIHOO_ID;
        }
        if (WANDOUJIA_NAME.equals(channel)) {
            return WANDOUJIA_ID;
        }
        if (YINGYONGBAO_NAME.equals(channel)) {
            return YINGYONGBAO_ID;
        }
        if (XIAOMI_NAME.equals(channel)) {
            return XIAOMI_ID;
        }
        if (HUAWEI_NAME.equals(channel)) {
            return HUAWEI_ID;
        }
        return YINGYONGBAO_ID;
    }

    private final static String APP_DETAIL_URL = "http://a.app.qq.com/o/simple.jsp?pkgname=com.obrodor.tob";
    private final static String MARKET_URI_PREFIX = "market://details?id=";

    /**
     * The URL must pass URLUtil.isValidUrl even though it is opened only when no app handles the
     * market intent. An invalid URL is logged and nothing is opened.
     */
    public static void openDownload(String downloadUrl) {
        if (!URLUtil.isValidUrl(downloadUrl)) {
            Logger.log("download url invalid");
            return;
        }

        if (isMarketAvailable()) {
            openMarket();
            return;
        } else {
            openUrl(downloadUrl);
        }
    }

    private static void openMarket() {
        Intent intent = buildMarketIntent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.get().startActivity(intent);

    }

    private static void openQqAppPage() {
        Intent qqIntent = buildQqIntent();
        qqIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.get().startActivity(qqIntent);
    }

    private static void openUrl(String downloadUrl) {
        Intent intent = buildUrlIntent(downloadUrl);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.get().startActivity(intent);

    }

    public static boolean isMarketAvailable() {
        Intent intent = buildMarketIntent();
        return IntentUtils.canResolve(intent);
    }

    private static Intent buildMarketIntent() {
        // The package name is read at runtime, so the market link points to the running app's own
        // listing.
        String packageName = AppContext.get().getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(MARKET_URI_PREFIX + packageName));
        return intent;
    }

    private static Intent buildQqIntent() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(APP_DETAIL_URL));
    }

    private static Intent buildUrlIntent(String downloadUrl) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
    }
}
