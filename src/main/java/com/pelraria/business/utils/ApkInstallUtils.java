/*
 * Wraps PackageManager and intents for installing, detecting and launching apps. installApkFile
 * starts the system installer and records the package name and start time in SharedPrefs, which
 * isRecentlyInstalled later reads back; the other methods query installed packages or archives on
 * their own.
 */
package com.pelraria.business.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.core.content.FileProvider;

import com.pelraria.business.R;
import com.pelraria.business.common.toast.ToastHelper;
import com.pelraria.business.common.storage.sp.SharedPrefs;
import com.pelraria.lib.common.b.FileUtils;

import java.io.File;

public class ApkInstallUtils {


    public static void installApk(Context context, String apkPath, String packageName) {
        if (TextUtils.isEmpty(apkPath)) {
            ToastHelper.showResId(R.string.apk_not_exist);
        } else {
            File file = new File(apkPath);
            installApkFile(context, file, packageName);
        }
    }

    /**
     * Proceeds only when the file is non-null and the second flag from FileUtils.checkFileState is
     * true; otherwise it shows the apk_not_exist toast and returns false. Any exception, such as
     * no activity able to install, returns false without a toast.
     */
    public static boolean installApkFile(Context context, File apkFile, final String packageName) {

        try {
            if (apkFile != null && FileUtils.checkFileState(apkFile)[1]) {
                Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri apkUri = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile);
                    intent.setDataAndType(apkUri, "application/vnd.android.package-archive");

                } else {
                    intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                }
                intent.putExtra("key_app_install_from_zdd", true);
                context.startActivity(intent);

                // Written only after startActivity returns, so isRecentlyInstalled counts an
                // installer that was opened, not a finished install.
                SharedPrefs.put("install_time", System.currentTimeMillis());
                SharedPrefs.put("install_package", packageName);
                return true;
            } else {
                ToastHelper.showResId(R.string.apk_not_exist);
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * 上次安装的是此应用，或一分钟内发起过安装
     */
    public static boolean isRecentlyInstalled(Context context, String installPackageName) {
        // True when the stored package matches; otherwise true only within one minute of the last
        // recorded start, e.g. 30,000 ms ago gives 30,000 < 60,000. With nothing stored the time
        // defaults to 0, so the difference is far above a minute and the result is false.
        String lastInstallPackageName = SharedPrefs.getString("install_package", "");
        if (!TextUtils.isEmpty(lastInstallPackageName) && TextUtils.equals(lastInstallPackageName, installPackageName)) {
            return true;
        } else {
            long lastInstallTime = SharedPrefs.getLong("install_time", 0);
            return (System.currentTimeMillis() - lastInstallTime) < DateUtils.MINUTE_IN_MILLIS;
        }
    }

    /**
     * 检测是否已安装该应用，若已安装，则启动应用
     */
    public static boolean launchApp(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            if (intent != null) {
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // Sent as a one-shot immutable PendingIntent; false comes back when the package
                // has no launch intent or sending throws.
                PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE).send();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which the catch turns into false.
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            installed = packageInfo != null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return installed;
    }

    /**
     * 解析apk包名
     */
    public static String getApkPackageName(Context context, String apkPath) {
        PackageManager manager = context.getPackageManager();
        // Parses the archive without installing it; an unreadable file yields null and the method
        // returns an empty string.
        PackageInfo info = manager.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if (info != null && info.applicationInfo != null) {
            info.applicationInfo.sourceDir = apkPath;
            info.applicationInfo.publicSourceDir = apkPath;
            return info.packageName;
        }
        return "";
    }
}
