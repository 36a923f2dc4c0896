/*
 * Tells the device maker apart by Build.MANUFACTURER, ignoring case.
 */
package com.pelraria.lib.common.utils;

import android.os.Build;

public class RomUtils {

    public static boolean isMiui() {
        // The constant comes first, so a null manufacturer gives false instead of an exception.
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
