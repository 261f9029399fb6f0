/*
 * Subclasses implement onReceiveAction to switch on the action string instead of reading it from
 * the intent themselves.
 */
package com.obrodor.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands each broadcast to onReceiveAction together with its action.
 */
public abstract class BaseBroadCastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is null when the intent carries none.
        onReceiveAction(context, intent.getAction(), intent);
    }

    protected abstract void onReceiveAction(Context context, String action, Intent intent);
}
