package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.fenvenex.shadow.base.DelegatingEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;

public class ApkInstaller {
    private static String cachedVersionName;
    private static String cachedInstallTime;

    /**
     * Only a non-empty name is cached. A null result or a failed lookup is retried on the next
     * call.
     */
    public static String getVersionName(Context context) {
        if (!TextUtils.isEmpty(cachedVersionName)) {
            return cachedVersionName;
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            cachedVersionName = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
            return cachedVersionName;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The result is a six-character yyMMdd string in the default time zone. It is persisted so
     * that later calls and restarts reuse the first computed value.
     */
    public static String getInstallTime(Context context) {
        if (!TextUtils.isEmpty(cachedInstallTime)) {
            return cachedInstallTime;
        }
        cachedInstallTime = PrefsUtil.getString3(context, "xn_installTime", null);
        // A stored value of any length other than six is treated as absent and recomputed.
        if (TextUtils.isEmpty(cachedInstallTime) || cachedInstallTime.length() != 6) {
            long installTime;
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                installTime = info.firstInstallTime;
            } catch (Exception e) {
                // Falls back to the current time when package info is unavailable. That value is
                // then persisted as the install day.
                installTime = System.currentTimeMillis();
            }
            cachedInstallTime = new SimpleDateFormat("yyMMdd").format(Long.valueOf(installTime));
            PrefsUtil.putString2(context, "xn_installTime", cachedInstallTime);
        }
        return cachedInstallTime;
    }

    public static boolean launchApp(Context context, String packageName) {
        // When no launch intent exists, nothing is started, yet the method still returns true. It
        // returns false only on SecurityException.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        boolean success = true;
        if (intent != null) {
            try {
                intent.addFlags(1);
                context.startActivity(intent);
            } catch (SecurityException e) {
                success = false;
            }
        }
        return success;
    }

    public static void installApk(Context context, String apkPath) {
        installApk(context, new File(apkPath));
    }

    public static void installApk(Context context, File apkFile) {
        // A missing file shows a toast and returns without starting any activity.
        if (apkFile == null || !apkFile.exists()) {
            ToastUtils.showToast(context, "安装包不存在", 0);
            return;
        }
        Intent intent = new Intent("android.intent.action.INSTALL_PACKAGE");
        // 268435456 is FLAG_ACTIVITY_NEW_TASK, so a non-Activity context can start the installer.
        intent.addFlags(268435456);
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(1);
            // The authority is the DelegatingEnvironment context's package name plus
            // ".XMFileProvider". It must match a provider declared in the manifest, or
            // getUriForFile throws.
            intent.setData(FileProvider.getUriForFile(context, DelegatingEnvironment.getInstance().getContext().getPackageName() + ".XMFileProvider", apkFile));
        } else {
            intent.setData(Uri.fromFile(apkFile));
        }
        context.startActivity(intent);
    }
}
