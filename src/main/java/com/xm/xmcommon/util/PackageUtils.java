/*
 * Reads the running app's version name from the package manager and returns null instead of
 * throwing when the lookup fails.
 */
package com.xm.xmcommon.util;

import android.content.Context;

public class PackageUtils {

    /** Null when the package cannot be read. */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }
}
