/*
 * Singleton wrapper over the "h5_cache" preferences file, kept apart from the app settings file.
 * It opens the file through App.getContext on every call, so it works only after App.onCreate has
 * stored the context.
 */
package com.pelraria.business.common.storage.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelraria.business.App;

/**
 * Key-value cache that H5 pages keep through the JS bridge, in its own preferences file.
 */
public class CacheStorage {

    private static final CacheStorage instance = new CacheStorage();

    public static CacheStorage getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return App.getContext().getSharedPreferences("h5_cache", Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }
}
