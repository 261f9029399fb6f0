package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * Stand-in for the push SDK's notification click handler base: a click reaches openActivity, which does nothing of its own.
 */
public class UmengNotificationClickHandler implements UHandler {

    @Override
    public void handleMessage(Context context, UMessage msg) {
        // Always calls openActivity; the SDK chooses the action by after_open.
        openActivity(context, msg);
    }

    public void openActivity(Context context, UMessage msg) {
    }
}
