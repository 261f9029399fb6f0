/*
 * Every public method funnels into print with a priority and a tag, and print drops the line
 * unless AppConfig.DEBUG is true, so changing the flag takes effect on the next call. d, debug and
 * log are the same DEBUG call under three names, and trace and verbose both log at VERBOSE.
 */
package com.obrodor.lib;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

/**
 * Static logging over android.util.Log. Nothing is written unless AppConfig.DEBUG is on (the
 * LOGABLE meta-data). Calls without a tag use the one given to setTag.
 */
public class Logger {

    /**
     * Used by every overload without a tag until setTag replaces it.
     */
    private static String defaultTag = "Logger";

    public static void setTag(String tag) {
        defaultTag = tag;
    }

    public static void d(String msg) {
        print(Log.DEBUG, defaultTag, msg);
    }

    public static void d(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void debug(String msg) {
        print(Log.DEBUG, defaultTag, msg);
    }

    public static void debug(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void log(String msg) {
        print(Log.DEBUG, defaultTag, msg);
    }

    public static void log(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void trace(String msg) {
        print(Log.VERBOSE, defaultTag, msg);
    }

    public static void verbose(String msg) {
        print(Log.VERBOSE, defaultTag, msg);
    }

    public static void info(String msg) {
        print(Log.INFO, defaultTag, msg);
    }

    public static void info(String tag, String msg) {
        print(Log.INFO, tag, msg);
    }

    public static void warn(String msg) {
        print(Log.WARN, defaultTag, msg);
    }

    public static void warn(String tag, String msg) {
        print(Log.WARN, tag, msg);
    }

    public static void error(String msg) {
        print(Log.ERROR, defaultTag, msg);
    }

    /**
     * Logs the HTTP status when the error carries a response, then the error itself.
     */
    public static void logError(VolleyError error) {
        // A null error writes nothing.
        if (error == null) {
            return;
        }
        NetworkResponse response = error.networkResponse;
        // For a 404 answer the line reads "status 404: " followed by the error; without a response
        // the error alone is written.
        String status = response != null ? "status " + response.statusCode + ": " : "";
        print(Log.ERROR, defaultTag, status + error);
    }

    private static void print(int priority, String tag, String msg) {
        if (AppConfig.DEBUG) {
            // String.valueOf writes a null message as the text "null".
            Log.println(priority, tag, String.valueOf(msg));
        }
    }
}
