/*
 * Static helpers around the Umeng PushAgent: registering the device, reporting app start and
 * installing message and click handlers. A list of pending message strings is stored in
 * preferences under push_msg_pack, without duplicates. updateToken waits for the agent's
 * registration id, polling once a second until it is non-empty, then sends it to the server
 * through the app's request queue.
 */
package com.obrodor.tob.push;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.android.volley.Response;
import com.obrodor.lib.AppConfig;
import com.obrodor.lib.Logger;
import com.obrodor.lib.model.ApiError;
import com.obrodor.lib.network.ApiRequest;
import com.obrodor.lib.util.PreferenceUtils;
import com.obrodor.tob.AppToB;
import com.obrodor.tob.api.AppApi;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UHandler;

import java.util.ArrayList;

public final class PushManager {

    /**
     * Created when the class loads, so delayed token retries run on the looper of the thread that
     * first used PushManager.
     */
    private static final Handler handler = new Handler();

    private PushManager() {
    }

    public static void register(Context context) {
        PushAgent pushAgent = PushAgent.getInstance(context);
        pushAgent.setDebugMode(AppConfig.DEBUG);
        // On success the token is only logged; the id used elsewhere is read through
        // getRegistrationId in getToken.
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Logger.log("Register success token: " + deviceToken);
            }

            @Override
            public void onFailure(String errorCode, String errorDesc) {

            }
        });
    }

    public static void reportAppStart(Context context) {
        PushAgent.getInstance(context).onAppStart();
    }

    public static String getToken(Context context) {
        return PushAgent.getInstance(context).getRegistrationId();
    }

    public static void setHandlers(Context context, UHandler msgHandler, UHandler clickHandler) {
        PushAgent.getInstance(context).setResourcePackageName("com.obrodor.tob");
        PushAgent.getInstance(context).setMessageHandler(msgHandler);
        PushAgent.getInstance(context).setNotificationClickHandler(clickHandler);
        PushAgent.getInstance(context).setDisplayNotificationNumber(0);
    }

    /**
     * Reads, changes and writes back the whole list. For example, with [a] stored, adding a
     * returns without writing, while adding b stores [a, b].
     */
    public static void addPendingMessage(String msg) {
        ArrayList<String> pack = (ArrayList<String>) PreferenceUtils.getObject("push_msg_pack");
        if (pack == null) {
            pack = new ArrayList<>();
            pack.add(msg);
        } else {
            boolean exsit = false;
            for (String s : pack) {
                if (s.equals(msg)) {
                    exsit = true;
                }
            }
            if (exsit) {
                return;
            }
            pack.add(msg);
        }
        PreferenceUtils.putObject("push_msg_pack", pack);
    }

    /**
     * ArrayList.remove drops only the first equal entry, and the list is written back even when
     * that leaves it empty.
     */
    public static void removePendingMessage(String msg) {
        ArrayList<String> pack = (ArrayList<String>) PreferenceUtils.getObject("push_msg_pack");
        if (pack == null) {
            return;
        }
        pack.remove(msg);
        PreferenceUtils.putObject("push_msg_pack", pack);
    }

    public static boolean hasPendingMessages() {
        ArrayList<String> pack = (ArrayList<String>) PreferenceUtils.getObject("push_msg_pack");
        // Checks size as well as null because removePendingMessage can leave an empty list stored.
        return pack != null && pack.size() > 0;
    }

    public static void clearPendingMessages() {
        PreferenceUtils.remove2("push_msg_pack");
    }

    public static void updateToken(final Context context) {
        Logger.log("PushManager", "updateToken");
        String token = getToken(context);
        if (TextUtils.isEmpty(token)) {
            // Registration id not available yet, try again in a second
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.log("handler post update token");
                    // Each retry passes the application context and repeats every 1000 ms, with no
                    // limit, until a registration id appears.
                    updateToken(context.getApplicationContext());
                }
            }, 1000);
        } else {
            uploadToken(token, context);
        }
    }

    /**
     * Queues a saveDevice request on the app's request queue, so the application context must be
     * an AppToB. The response's err_no is only logged, and no error listener is given.
     */
    private static void uploadToken(String token, Context context) {
        ApiRequest<ApiError> request = AppApi.saveDevice(token, new Response.Listener<ApiError>() {
            @Override
            public void onResponse(ApiError data) {
                if (data != null) {
                    Logger.log("update token data: " + data.err_no);
                } else {
                    Logger.log("update token data: error");
                }
            }
        }, null);
        ((AppToB) context.getApplicationContext()).addToRequestQueue(request);
    }

}
