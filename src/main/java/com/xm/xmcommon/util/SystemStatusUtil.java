/*
 * Reads system switches that affect the app: notification permission, usage-stats access,
 * battery-optimization exemption and location services. Each method branches on the API level to
 * the call available there. Each catches exceptions, prints them and returns a negative default:
 * false, or "-1" for the notification status. isNotificationEnabled builds on
 * getNotificationStatus and maps only "1" to true.
 */
package com.xm.xmcommon.util;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.location.LocationManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SystemStatusUtil {

    /**
     * 通知栏是否已打开 0:否 1:是  ,-1表示系统不支持或异常
     */
    public static String getNotificationStatus(Context context){
        // Stays "-1" below API 19 or when a lookup throws.
        String status = "-1";
        try{
            if (Build.VERSION.SDK_INT >= 24) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                boolean isEnabled = manager.areNotificationsEnabled();
                status = isEnabled ? "1" : "0";
            } else if (Build.VERSION.SDK_INT >= 19) {
                try {
                    AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                    ApplicationInfo appInfo = context.getApplicationInfo();
                    String pkg = context.getApplicationContext().getPackageName();
                    int uid = appInfo.uid;

                    // Before API 24 the app-op check is reached by reflection: the
                    // OP_POST_NOTIFICATION constant is read as the op code and passed to
                    // checkOpNoThrow together with the app's uid and package.
                    Class appOpsClass = Class.forName(AppOpsManager.class.getName());
                    Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
                    Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

                    // The field is static, so the object passed to get is ignored.
                    int value = (Integer) opPostNotificationValue.get(Integer.class);
                    int code = (Integer) checkOpNoThrowMethod.invoke(appOps, value, uid, pkg);
                    // Zero is the allowed mode, so any other result is reported as "0".
                    status = (code == 0) ? "1" : "0";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return status;
    }

    /**
     * 通知栏权限是否已打开
     */
    public static boolean isNotificationEnabled(Context context){
        return "1".equals(getNotificationStatus(context));
    }

    /**
     * 是否有查看应用使用情况的权限
     */
    public static boolean hasUsageStatsPermission(Context context) {
        try{
            if(Build.VERSION.SDK_INT >= 19){
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                // Only MODE_ALLOWED gives true; any other mode, including MODE_DEFAULT, gives
                // false.
                int checkOp = appOpsManager.checkOpNoThrow("android:get_usage_stats", android.os.Process.myUid(), context.getPackageName());
                return checkOp == AppOpsManager.MODE_ALLOWED;
        }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Reached below API 19 and on any exception.
        return false;
    }

    /**
     * 是否已忽略电池优化
     */
    public static boolean isIgnoringBatteryOptimizations2(Context context){
        try{
            // Below API 23 the method skips the check and returns false.
            if(Build.VERSION.SDK_INT >= 23){
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                return powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 定位服务是否已开启
     * @param context
     * @return true-开启，false-关闭
     */
    public static boolean isLocationEnabled2(Context context){
        try{
            // API 28 and above ask LocationManager directly. API 19 to 27 read the LOCATION_MODE
            // setting, where any mode except off counts as on. Older versions count location as on
            // when the allowed-providers list is non-empty.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                return locationManager.isLocationEnabled();
            } else{
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE) != Settings.Secure.LOCATION_MODE_OFF;
                } else {
                    String providers = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
                    return !TextUtils.isEmpty(providers);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
}
