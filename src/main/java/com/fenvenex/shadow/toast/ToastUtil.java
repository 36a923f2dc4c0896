/*
 * Shows a text message from any thread: show2 reposts onto the main looper when called from
 * another thread, and showInternal then chooses how to display it. If
 * SystemStatusUtil.isNotificationEnabled returns true, or the device matches one specific model,
 * it uses the shared CustomToast. Otherwise it uses a WindowToast on the given Activity, or on the
 * current activity from AppInfo. Any exception during display is printed and swallowed.
 */
package com.fenvenex.shadow.toast;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.xm.xmcommon.util.SystemStatusUtil;

import com.fenvenex.shadow.lifecycle.AppInfo;
import com.fenvenex.shadow.toast.window.WindowToast;

public class ToastUtil {
    /**
     * Bound to the main looper when the class loads, so posted work runs on the UI thread whatever
     * thread the caller is on.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void show2(final Context context, final String text, final int duration) {
        if (isMainThread()) {
            showInternal(context, text, duration);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showInternal(context, text, duration);
                }
            });
        }
    }

    private static void showInternal(Context context, String text, int duration) {
        try {
            if (hasOverlayPermission(context) || isOppoDevice()) {
                CustomToast.makeText(context, text, duration).show();
            } else {
                if (context instanceof Activity) {
                    WindowToast.makeText(context, text, duration).show();
                } else {
                    Activity currentActivity = AppInfo.getCurrentActivity();
                    // With a non-Activity context and no current activity, nothing is shown.
                    if (currentActivity != null) {
                        WindowToast.makeText(currentActivity, text, duration).show();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean hasOverlayPermission(Context context) {
        return SystemStatusUtil.isNotificationEnabled(context);
    }

    private static boolean isMainThread() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            return true;
        }
        return false;
    }

    private static boolean isOppoDevice() {
        if ("OPPO R11".equals(Build.MODEL)) {
            return true;
        }
        return false;
    }
}
