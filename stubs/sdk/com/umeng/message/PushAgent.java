package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

/**
 * Stand-in for the push SDK, which this build doesn't have. It keeps the handlers, gives the register callback a
 * registration id, and hands a message delivered to it (a test does this) to the message handler, and a click on
 * its notification to the click handler, as a real push would.
 */
public class PushAgent {

    private static PushAgent instance;

    private final Context context;
    private String registrationId = "";
    private UHandler messageHandler;
    private UHandler notificationClickHandler;

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new PushAgent(app);
        }
        return instance;
    }

    public void setDebugMode(boolean debug) {
    }

    public void setResourcePackageName(String packageName) {
    }

    public void setDisplayNotificationNumber(int number) {
    }

    public void onAppStart() {
    }

    public void setMessageHandler(UHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UHandler handler) {
        notificationClickHandler = handler;
    }

    /**
     * Calls onSuccess at once, on the calling thread, with a random 32-character id kept for later
     * calls, and never calls onFailure; the real SDK registers with its server and answers later.
     */
    public void register(IUmengRegisterCallback callback) {
        if (registrationId.isEmpty()) {
            registrationId = UUID.randomUUID().toString().replace("-", "");
        }
        callback.onSuccess(registrationId);
    }

    public String getRegistrationId() {
        return registrationId;
    }

    /** A push arriving from the push service. */
    public void deliver(UMessage msg) {
        if (messageHandler != null) {
            messageHandler.handleMessage(context, msg);
        }
    }

    /** A tap on the notification that a push showed. */
    public void clickNotification(UMessage msg) {
        if (notificationClickHandler != null) {
            notificationClickHandler.handleMessage(context, msg);
        }
    }
}
