/*
 * Wraps a private preference file named xm_param_store as a string key-value store and keeps the
 * hbase json under the fixed key hbasejson.
 */
package com.fenvenex.xm.ad;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept from earlier responses and sent back with later requests: the passbacks of the ad
 * replies and the daily hbase json. Kept in preferences so they outlive the process, as the daily
 * fetch only runs again on the next day.
 */
public class ParamStore {
    private final SharedPreferences prefs;

    public ParamStore(Context context) {
        prefs = context.getSharedPreferences("xm_param_store", Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a following get
        // already sees the value.
        prefs.edit().putString(key, value).apply();
    }

    public String get(String key) {
        // Returns null for a key that was never stored.
        return prefs.getString(key, null);
    }

    public String getHbaseJson() {
        return get("hbasejson");
    }

    public void saveHbaseJson(String json) {
        put("hbasejson", json);
    }
}
