/*
 * Stored under one preference key; ApiRequest calls setToken whenever an answer carries
 * Set-Cookie.
 */
package com.obrodor.lib.net;

import com.obrodor.lib.util.PreferenceUtils;

/**
 * The session cookie that the server set, kept in the preferences so that it outlives the
 * process. It goes back verbatim as the Cookie header of every request.
 */
public class SessionHelper {

    private static final String KEY = "session_cookie";

    public static String getToken() {
        // Null when no cookie has been stored, or after clear.
        return PreferenceUtils.getString2(KEY, null);
    }

    public static void setToken(String token) {
        PreferenceUtils.putString2(KEY, token);
    }

    public static void clear() {
        PreferenceUtils.remove2(KEY);
    }
}
