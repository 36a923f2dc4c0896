/*
 * Null is checked first, so isInvalid(null) returns true without any call on it.
 */
package com.pelraria.lib.common.utils;

import android.app.Activity;

public class ActivityUtils {

    public static boolean isInvalid(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
