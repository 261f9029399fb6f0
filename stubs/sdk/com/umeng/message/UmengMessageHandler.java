package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * Stand-in for the push SDK's message handler base. It does nothing of its own.
 */
public class UmengMessageHandler implements UHandler {

    /**
     * Shows no notification, unlike the SDK's default handler, which displays one.
     */
    @Override
    public void handleMessage(Context context, UMessage msg) {
    }
}
