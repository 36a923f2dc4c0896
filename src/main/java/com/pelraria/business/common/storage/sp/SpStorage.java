/*
 * Static helpers over the same preferences file as SharedPrefs, opened with the context the caller
 * passes instead of App's stored one. Missing keys read as 0 for ints and as an empty string for
 * strings.
 */
package com.pelraria.business.common.storage.sp;

import android.content.Context;

/**
 * The same settings file as SharedPrefs, reached through a given context.
 */
public class SpStorage {

    public static int getInt(Context context, String key) {
        return SharedPrefs.prefs(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        SharedPrefs.prefs(context).edit().putInt(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return SharedPrefs.prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        SharedPrefs.prefs(context).edit().putString(key, value).apply();
    }
}
