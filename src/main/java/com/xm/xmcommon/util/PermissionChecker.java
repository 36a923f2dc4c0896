/*
 * Reports whether every listed permission is granted. Below API 23 it returns true, since runtime
 * permissions do not exist there, and an empty permission list also returns true.
 */
package com.xm.xmcommon.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

public class PermissionChecker {

    /**
     * 检查权限
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                // Stops at the first permission that is not granted.
                return false;
            }
        }
        return true;
    }

}
