/*
 * Each method writes one DEBUG line under the tag "Analytics" through Logger, so nothing appears
 * unless AppConfig.DEBUG is set; the Context argument does not change the output.
 */
package com.obrodor.lib.analytics;

import android.app.Activity;
import android.content.Context;

import com.obrodor.lib.Logger;

/**
 * The app's event reporter. This build has no analytics service, so each event and each
 * screen's resume and pause is written to the log.
 */
public class Analytics {

    public static void onEvent(Context context, String eventId) {
        Logger.log("Analytics", "event " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Logger.log("Analytics", "event " + eventId + ": " + label);
    }

    public static void onResume(Activity activity) {
        // An activity of class Home logs "resume Home", and onPause writes "pause Home" the same
        // way.
        Logger.log("Analytics", "resume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        Logger.log("Analytics", "pause " + activity.getClass().getSimpleName());
    }
}
