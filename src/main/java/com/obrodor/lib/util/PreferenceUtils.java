/*
 * Reads and writes single values in the application's default SharedPreferences. Each put, remove
 * or object write opens an editor and calls commit, which writes synchronously and blocks the
 * calling thread until it finishes. putObject and getObject store a Serializable as the
 * letter-encoded string produced by SerializeUtils and restore it from that string.
 */
package com.obrodor.lib.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obrodor.lib.AppContext;

import java.io.Serializable;

public class PreferenceUtils {

    /**
     * The boolean result of commit is dropped, so a failed write is not reported to the caller.
     */
    public static void putInt2(String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(AppContext.get())
                .edit()
                .putInt(key, value)
                .commit();
    }

    public static void putString2(String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(AppContext.get())
                .edit()
                .putString(key, value)
                .commit();
    }

    public static void putBoolean2(String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(AppContext.get())
                .edit()
                .putBoolean(key, value)
                .commit();
    }

    public static void putLong2(String key, long value) {
        PreferenceManager.getDefaultSharedPreferences(AppContext.get())
                .edit()
                .putLong(key, value)
                .commit();
    }

    public static void putFloat2(String key, float value) {
        PreferenceManager.getDefaultSharedPreferences(AppContext.get())
                .edit()
                .putFloat(key, value)
                .commit();
    }

    /**
     * If the key holds a value of another type, SharedPreferences throws ClassCastException, which
     * is not caught here. The default is returned only when the key is absent.
     */
    public static int getInt2(String key, int defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(AppContext.get())
                .getInt(key, defaultValue);
    }

    public static String getString2(String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(AppContext.get())
                .getString(key, defaultValue);
    }

    public static boolean getBoolean2(String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(AppContext.get())
                .getBoolean(key, defaultValue);
    }

    public static long getLong2(String key, long defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(AppContext.get())
                .getLong(key, defaultValue);
    }

    public static float getFloat2(String key, float defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(AppContext.get())
                .getFloat(key, defaultValue);
    }

    /**
     * A null value is stored as an empty string, which getObject reads back as null. A
     * serialization failure is silently ignored and leaves any earlier value in place.
     */
    public static void putObject(String key, Serializable value) {
        try {
            SharedPreferences.Editor sharedata = PreferenceManager.getDefaultSharedPreferences(AppContext.get()).edit();
            sharedata.putString(key, SerializeUtils.serialize(value));
            sharedata.commit();
        } catch (Exception e) {
        }
    }

    /**
     * A missing key gives a null string and so a null result, and any decoding or class-loading
     * failure also ends in null. The caller must cast the result to the stored type.
     */
    public static Object getObject(String key) {
        Object value = null;
        try {
            SharedPreferences sharedata = PreferenceManager.getDefaultSharedPreferences(AppContext.get());
            value = SerializeUtils.deserialize(sharedata.getString(key, null));
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * Removes the key whatever type it was stored as; contains2 likewise reports presence
     * regardless of type.
     */
    public static void remove2(String key) {
        PreferenceManager.getDefaultSharedPreferences(AppContext.get())
                .edit()
                .remove(key)
                .commit();
    }

    public static boolean contains2(String key){
        return PreferenceManager.getDefaultSharedPreferences(AppContext.get())
                .contains(key);
    }
}
