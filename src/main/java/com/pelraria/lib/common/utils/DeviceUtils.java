/*
 * Builds the string from Build.MANUFACTURER and Build.MODEL joined by one space; both values are
 * fixed for the device.
 */
package com.pelraria.lib.common.utils;

import android.content.Context;
import android.os.Build;

public class DeviceUtils {

    /**
     * The phone the app is installed on: its maker and model.
     */
    public static String getInstallPhone(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
