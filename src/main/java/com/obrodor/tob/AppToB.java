/*
 * Sets up the application process and owns one shared Volley request queue. onCreate runs in a
 * fixed order: the shared context, then config flags read from manifest meta-data, then
 * AppInitializer, then push handlers followed by push registration, then WeChat sharing and the
 * logger tag. The request queue is created lazily by whichever of its two accessors runs first and
 * is then reused. The two inner push handlers track feedback messages in PushManager's pending
 * list: a received message of type "1", "2" or "3" is added and broadcast, and clicking a type "1"
 * notification removes it.
 */
package com.obrodor.tob;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.obrodor.lib.AppConfig;
import com.obrodor.lib.AppContext;
import com.obrodor.lib.Logger;
import com.obrodor.lib.share.WeChatShare;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.lib.init.AppInitializer;
import com.obrodor.lib.network.ApiRequest;
import com.obrodor.tob.modules.ShareHelper;
import com.obrodor.tob.push.PushManager;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

public class AppToB extends Application {

    private static final String TAG_PREFIX = "IFCHANGE_TOB=";

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this);
        // Config flags are set before AppInitializer.init and push setup run, so those steps
        // already see DEBUG and envKind.
        initConfig();
        AppInitializer.init(this);
        PushManager.setHandlers(this, new PushMessageHandler(), new NotificationClickHandler());
        PushManager.register(this);
        WeChatShare.initWeChat(this, ShareHelper.APP_ID, ShareHelper.APP_SECRET);
        Logger.setTag(getPackageName());
    }

    /**
     * 初始化程序相关配置
     */
    private void initConfig() {
        ApiRequest.tagPrefix = TAG_PREFIX;
        // When the "LOGABLE" meta-data entry is missing, debug output stays off because of the
        // false default.
        AppConfig.DEBUG = SystemUtils.getMetaDataBoolean("LOGABLE", false);
        AppConfig.initialized = true;
        // envKind defaults to 0 when "ENV_KIND" is absent, and any non-zero value, such as 1 or 2,
        // marks a test environment.
        AppConfig.envKind = SystemUtils.getMetaDataInt("ENV_KIND", 0);
        AppConfig.isTestEnvironment = AppConfig.envKind != 0;
        VolleyLog.DEBUG = AppConfig.DEBUG;
    }

    /**
     * Stays null until addToRequestQueue or getRequestQueue first runs, and the same queue is used
     * after that.
     */
    private RequestQueue requestQueue;

    public void addToRequestQueue(Request<?> request) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(request);
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    /**
     * The default handling in super runs first, then only extra types "1", "2" or "3" are recorded
     * as pending and broadcast with their type; any other or missing type gets only the default
     * handling.
     */
    private class PushMessageHandler extends UmengMessageHandler {
        @Override
        public void handleMessage(Context context, UMessage msg) {
            super.handleMessage(context, msg);
            String type = msg.extra.get("type");
            if ("1".equals(type) || "2".equals(type) || "3".equals(type)) {
                Logger.d("ToBApp", "Receive new feedback msg " + msg.msg_id);
                PushManager.addPendingMessage(msg.msg_id);
                Intent intent = new Intent("com.obrodor.tob.RECEIVE_FEEDBACK_PUSH");
                intent.putExtra("type", type);
                context.sendBroadcast(intent);
            }
        }
    }

    /**
     * Only type "1" leaves the pending list on click, so messages of type "2" or "3" stay pending
     * after their notification is opened.
     */
    private class NotificationClickHandler extends UmengNotificationClickHandler {
        @Override
        public void openActivity(Context context, UMessage msg) {
            super.openActivity(context, msg);
            String type = msg.extra.get("type");
            if ("1".equals(type)) {
                Logger.d("ToBApp", "click notification feedback msg " + msg.msg_id);
                PushManager.removePendingMessage(msg.msg_id);
            }
        }
    }

}
