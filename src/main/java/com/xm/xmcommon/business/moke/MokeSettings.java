/*
 * Reads one string from its own private preferences file, opened by name on every call; def comes
 * back when the key is absent.
 */
package com.xm.xmcommon.business.moke;

import android.content.Context;

/**
 * Keep-alive status values, written by the keep-alive parts under the MokeKeys names.
 */
public class MokeSettings {

    public static String getString(Context context, String key, String def) {
        return context.getSharedPreferences("xm_moke_sp", Context.MODE_PRIVATE).getString(key, def);
    }
}
