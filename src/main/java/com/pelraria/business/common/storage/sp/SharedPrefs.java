/*
 * Static access to the "app_settings" preferences file through the application context, with typed
 * getters and setters and two generic methods that choose the type from the value. SpStorage uses
 * the same file name and prefs(Context) to reach this file with a caller's context. Writes use
 * apply, so readers see them at once and they reach disk later.
 */
package com.pelraria.business.common.storage.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelraria.business.App;

import org.json.JSONArray;

import java.util.List;

/**
 * The app's key-value settings, in one preferences file on the application context.
 */
public class SharedPrefs {

    static final String FILE_NAME = "app_settings";

    /**
     * Package-private so SpStorage opens exactly this file; given a caller's context, it does not
     * depend on App's stored one.
     */
    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Needs App.onCreate to have stored the context first.
     */
    private static SharedPreferences prefs() {
        return prefs(App.getContext());
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    /**
     * Stores by the value's type, so the typed getters read it back.
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, including Double, is stored as its toString text; a null value goes
            // to putString, which SharedPreferences treats as removing the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    /**
     * Reads by the default value's type.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defValue) {
        SharedPreferences sp = prefs();
        Object value;
        if (defValue instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Integer) {
            value = sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            value = sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            value = sp.getFloat(key, (Float) defValue);
        } else {
            // A default of any other type, or null, reads the key as a String; a key stored under
            // a different type makes the SharedPreferences getter throw ClassCastException.
            value = sp.getString(key, defValue == null ? null : defValue.toString());
        }
        return (T) value;
    }

    public static void putStringList(String key, List<String> list) {
        // For example, a list holding "a" and "b" is stored as the text ["a","b"].
        putString(key, new JSONArray(list).toString());
    }
}
