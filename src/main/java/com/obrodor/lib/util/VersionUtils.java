/*
 * Reads this app's versionCode from the PackageManager so callers can compare it against a number
 * they hold.
 */
package com.obrodor.lib.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's own version code, compared with the newest version the server offers.
 */
public class VersionUtils {

    /**
     * The manifest's versionCode, or 0 when the package cannot be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // versionCode is a positive number, so a failed read returns 0, which compares as
            // older than any real version.
            return 0;
        }
    }
}
