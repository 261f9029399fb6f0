package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * Stand-in for the push SDK's handler type: PushAgent hands each message to one of these.
 */
public interface UHandler {
    void handleMessage(Context context, UMessage msg);
}
