/*
 * Keeps one static reference to the Application; init must run before any getter, since all three
 * getters return that same field.
 */
package com.obrodor.lib;

import android.app.Application;
import android.content.Context;

/**
 * Holds the Application for code that has no Context of its own. Every getter returns the object
 * passed to init, so callers may cast it back to the app's own Application class.
 */
public class AppContext {

    /**
     * Null until init is called; a second init replaces it.
     */
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Context get() {
        return application;
    }

    public static Context getContext() {
        return application;
    }

    public static Application getInstance() {
        return application;
    }
}
