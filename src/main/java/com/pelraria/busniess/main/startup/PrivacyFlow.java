/*
 * Runs the consent step: depending on AppConfig.isPrivacyPolicyShown it either shows the agreement
 * dialog or goes straight to the runtime permission request. Agreeing records the answer, requests
 * permissions (or finishes at once below API 23), then runs deferred initialization and starts
 * services. Declining opens a second dialog whose agree returns to the first dialog and whose
 * decline exits the process. FlowCallback.onFinished fires only on paths that make no permission
 * request; otherwise the result arrives through the activity's own permission-result handling.
 */
package com.pelraria.busniess.main.startup;

import android.app.Activity;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import com.pelraria.business.permission.PermissionUtil;
import com.pelraria.business.utils.AppConfig;
import com.pelraria.busniess.main.view.dialog.AgreementAgainDialog;
import com.pelraria.busniess.main.view.dialog.AgreementDialog;
import com.pelraria.busniess.welcome.init.AppInitializer;
import com.pelraria.busniess.welcome.startup.StartupServices;
import com.pelraria.business.common.storage.sp.SharedPrefs;
import com.pelraria.lib.common.utils.ActivityUtils;
import com.pelraria.lib.common.b.BackgroundThread;
import com.songda.luckystep.R;

import java.util.List;

/**
 * 隐私政策流程管理
 * 需要时先显示隐私弹窗，否则直接请求权限
 */
public class PrivacyFlow {

    /**
     * 启动隐私政策流程
     */
    public static void start(Activity activity, FlowCallback callback) {
        // When the check returns true the dialog path runs; otherwise permissions are requested
        // directly with no dialog.
        if (AppConfig.isPrivacyPolicyShown()) {
            showPrivacyDialog(activity, callback);
        } else {
            requestPermissions(activity, callback);
        }
    }

    private static void showPrivacyDialog(final Activity activity, final FlowCallback callback) {
        final AgreementDialog dialog = new AgreementDialog(activity, R.style.WeslyDialog);
        dialog.setCallback(new AgreementDialog.AgreementCallback() {
            @Override
            public void onAgree() {
                // AgreementDialog calls onAgree after a 500 ms delay, so the activity may already
                // be finishing; then nothing else happens, not even dismissing the dialog.
                if (ActivityUtils.isInvalid(activity)) {
                    return;
                }
                dialog.dismiss();
                /** 记录隐私弹窗已处理 */
                SharedPrefs.put("key_show_bdd_privacy_policy", false);
                // Below API 23 permissions are granted at install time, so there is nothing to
                // request and the flow finishes immediately.
                if (Build.VERSION.SDK_INT < 23) {
                    if (callback != null) {
                        callback.onFinished();
                    }
                } else {
                    requestPermissions(activity, callback);
                }
                /** 同意后执行初始化 */
                AppInitializer.initDeferred(activity.getApplication());
                // These run right after the permission request is issued, not after it is
                // answered, since requestPermissions returns at once.
                StartupServices.startServices(activity.getApplicationContext());
            }

            @Override
            public void onDisagree() {
                dialog.dismiss();
                // Declining does not exit yet; a second dialog offers one more chance to agree.
                showExitDialog(activity, callback);
            }
        });
        // 延时显示弹窗
        BackgroundThread.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Shown 300 ms later on the main thread; if show throws, the error is printed
                    // and the flow never reaches its callback.
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 300);
    }

    private static void showExitDialog(final Activity activity, final FlowCallback callback) {
        final AgreementAgainDialog dialog = new AgreementAgainDialog(activity, R.style.WeslyDialog);
        dialog.setCallback(new AgreementAgainDialog.AgreementAgainCallback() {
            @Override
            public void onAgree() {
                dialog.dismiss();
                // A fresh privacy dialog is built rather than reusing the dismissed one, and this
                // loop can repeat any number of times.
                showPrivacyDialog(activity, callback);
            }

            @Override
            public void onDisagree() {
                dialog.dismiss();
                // Ends the whole process with status 0 without calling the callback.
                System.exit(0);
            }
        });
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void requestPermissions(Activity activity, FlowCallback callback) {
        List<String> deniedPermissions = PermissionUtil.getDeniedPermissions(activity);
        // A null or empty list means every permission is already granted, so the flow finishes at
        // once.
        if (deniedPermissions == null || deniedPermissions.isEmpty()) {
            if (callback != null) {
                callback.onFinished();
            }
            return;
        }
        String[] permissions = new String[deniedPermissions.size()];
        deniedPermissions.toArray(permissions);
        // Request code 1000 identifies the result in the activity's onRequestPermissionsResult;
        // the callback is not called on this path.
        ActivityCompat.requestPermissions(activity, permissions, 1000);
    }

    /**
     * Signals the end of the flow on the paths that need no permission prompt.
     */
    public interface FlowCallback {
        void onFinished();
    }
}
