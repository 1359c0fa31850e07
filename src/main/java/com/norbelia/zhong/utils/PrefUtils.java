/*
 * Static helpers that read and write booleans and strings in the private "config"
 * SharedPreferences, looked up through the given Context on every call. Writes use apply(), which
 * updates the in-memory copy at once and writes to disk in the background, so a read right after a
 * put sees the new value.
 */
package com.norbelia.zhong.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's settings, all in one preferences file.
 */
public class PrefUtils {

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Returns defValue when the key is missing. CustomPinActivity, for example, passes null for
     * "pin" before any PIN is set.
     */
    public static String getString(Context context, String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }
}
