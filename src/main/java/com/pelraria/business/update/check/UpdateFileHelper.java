/*
 * Works out where a downloaded update APK is stored and inspects such archives through
 * PackageManager without installing them. getApkPath names the file by the short MD5 of a channel
 * string inside the app's external cache directory.
 */
package com.pelraria.business.update.check;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.pelraria.business.App;
import com.pelraria.lib.common.b.FileUtils;
import com.pelraria.lib.common.b.Md5Utils;

import java.io.File;

public class UpdateFileHelper {

    /**
     * Public and mutable, so changing it moves the directory that every later getApkPath call
     * uses.
     */
    public static String cacheDirName = "cache";

    private static String getCacheDir() {
        File cacheDir = FileUtils.getExternalDir(App.getContext(), cacheDirName);
        // With no external directory the result is an empty string, so getApkPath then yields a
        // path at the filesystem root, "/<hash>.apk".
        return cacheDir == null ? "" : cacheDir.getAbsolutePath();
    }

    public static String getApkPath(String channel) {
        String apkName = Md5Utils.md5Short(channel) + ".apk";
        return getCacheDir() + "/" + apkName;
    }

    public static String getApkVersionName(Context context, String apkPath) {
        String versionName = null;
        try {
            PackageInfo pkgInfo = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
            // A null PackageInfo means the archive could not be parsed; null is also returned when
            // the lookup throws.
            if (pkgInfo == null) {
                return null;
            }
            versionName = pkgInfo.versionName;
        } catch (Exception ignored) {
        }
        return versionName;
    }

    public static boolean isApkArchiveValid(Context context, String apkPath) {
        try {
            // True only when PackageManager can parse the file as a package archive; any exception
            // counts as invalid.
            PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
            return packageInfo != null;
        } catch (Exception e) {
            return false;
        }
    }

}
