/*
 * Writes one startup line with the package, envKind and the test marker; the line appears only
 * when AppConfig.DEBUG is already set.
 */
package com.obrodor.lib.init;

import android.app.Application;

import com.obrodor.lib.AppConfig;
import com.obrodor.lib.Logger;

/**
 * Starts the library for the application. The AppConfig flags must be set before it runs.
 */
public class AppInitializer {

    public static void init(Application application) {
        Logger.log("init " + application.getPackageName() + ": env " + AppConfig.envKind
                + (AppConfig.isTestEnvironment ? " (test)" : ""));
    }
}
