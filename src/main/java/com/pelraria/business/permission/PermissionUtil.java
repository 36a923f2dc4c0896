/*
 * hasPermissions is true only when every listed permission is granted, and also for an empty list;
 * getDeniedPermissions filters the fixed start-up set through that check.
 */
package com.pelraria.business.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    /**
     * The permissions the app asks for at start-up: phone state and location.
     */
    private static final String[] STARTUP_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            // Stops at the first permission that is not granted.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The start-up permissions that are still denied.
     */
    public static List<String> getDeniedPermissions(Activity activity) {
        List<String> denied = new ArrayList<>();
        for (String permission : STARTUP_PERMISSIONS) {
            if (!hasPermissions(activity, permission)) {
                // Keeps the order of STARTUP_PERMISSIONS; when everything is granted the list is
                // empty, never null.
                denied.add(permission);
            }
        }
        return denied;
    }
}
