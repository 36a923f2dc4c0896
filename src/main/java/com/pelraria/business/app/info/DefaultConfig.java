/*
 * Holds a process-wide enabled flag that stays false until setEnabled is called, and reads the
 * default_qid string resource through the given context.
 */
package com.pelraria.business.app.info;

import android.content.Context;

import com.pelraria.business.R;

public class DefaultConfig {

    private static boolean enabled;

    public static String getDefaultQid(Context context) {
        return context.getString(R.string.default_qid);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        DefaultConfig.enabled = enabled;
    }
}
