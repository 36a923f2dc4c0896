/*
 * Downloads and installs APKs requested through BridgeParams, keyed by package name, and reports
 * each stage to registered listeners. A BridgeParams also holds the task's state: getCount holds
 * the status code and getType the progress value. startDownload records the task and installs at
 * once if a matching APK is already in the app's external files directory; otherwise it downloads
 * the APK, then installs it. getStatuses returns that state as JSON, and notifyInstalled must be
 * called from outside when a package finishes installing.
 */
package com.pelraria.busniess.nativeh5.download;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.pelraria.business.App;
import com.pelraria.business.utils.ApkInstallUtils;
import com.pelraria.busniess.nativeh5.model.BridgeParams;
import com.pelraria.lib.common.a.DownloadCallback;
import com.pelraria.lib.common.a.Downloader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class H5DownloadManager {

    /**
     * Relative directory under getExternalFilesDir where each APK is saved as <package>.apk.
     */
    private final String downloadDir = "H5AppDownload" + File.separator + "apk";

    private static H5DownloadManager instance;

    /**
     * Tasks started through startDownload, by package name. No entry is ever removed here, so
     * status lookups keep returning the last stage recorded.
     */
    private Map<String, BridgeParams> downloadTasks;
    /**
     * Packages passed to install(), so notifyInstalled can report them even when no download task
     * exists.
     */
    private Set<String> packageNames;
    private List<DownloadListener2> listeners;

    private H5DownloadManager() {
        downloadTasks = new HashMap<>();
        packageNames = new HashSet<>();
        listeners = new ArrayList<>();
    }

    public static H5DownloadManager getInstance() {
        if (instance == null) {
            synchronized (H5DownloadManager.class) {
                if (instance == null) {
                    instance = new H5DownloadManager();
                }
            }
        }
        return instance;
    }

    public void addListener(DownloadListener2 listener) {
        if (listener == null) {
            return;
        }
        // A listener added twice is kept once, so it gets each event once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DownloadListener2 listener) {
        if (listener == null) {
            return;
        }
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public void startDownload(final Activity activity, final BridgeParams params) {
        final String packageName = params.getValue();
        final String appName = params.getName();
        String apkPath = getApkPath(packageName);
        // An empty name, package or path fails the task with the extra "param error" before
        // anything is recorded. An empty path also covers a package name that would land outside
        // the download directory.
        if (TextUtils.isEmpty(appName) || TextUtils.isEmpty(packageName) || TextUtils.isEmpty(apkPath)) {
            params.setExtra("param error");
            notifyDownloadFailed(params);
            return;
        }
        // Recorded before any callback runs, so getStatus finds the task from the start.
        downloadTasks.put(packageName, params);
        final File file = new File(apkPath);
        // If an APK for the same package is already on disk, it is installed straight away instead
        // of being downloaded again.
        if (isPackageMatch(apkPath, packageName)) {
            installDownloadedApk(activity, file, params);
        } else {
            Downloader.startDownload(appName, file, new DownloadCallback() {
                @Override
                public void onStart() {
                    super.onStart();
                    params.setType(0);
                    params.setCount(1);
                    notifyDownloadStart(params);
                }

                @Override
                public void onProgress(int i) {
                    super.onProgress(i);
                    params.setCount(2);
                    // Listeners are told only when the progress value changes; for example,
                    // repeated reports of 40 send one event.
                    if (params.getType() != i) {
                        params.setType(i);
                        notifyDownloadProgress(params);
                    }
                }

                @Override
                public void onFailure() {
                    super.onFailure();
                    params.setType(0);
                    params.setCount(4);
                    notifyDownloadFailed(params);
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    installDownloadedApk(activity, file, params);
                }
            });
        }
    }

    private void installDownloadedApk(Activity activity, File file, BridgeParams params) {
        // Reached both from a finished download and from a matching file already on disk, so both
        // paths report status 3 and progress 100 before the installer opens.
        params.setType(100);
        params.setCount(3);
        notifyInstallStart(params);
        ApkInstallUtils.installApkFile(activity, file, params.getValue());
    }

    // Status: 0 none, 1 started, 2 downloading, 3 downloaded, 4 failed, 5 installed
    private int getStatus(String packageName) {
        int status = 0;
        // A known task reports its stored status. Otherwise an installed package gives 5, a
        // matching APK on disk gives 3, and anything else gives 0.
        if (downloadTasks.containsKey(packageName)) {
            BridgeParams params = downloadTasks.get(packageName);
            status = params.getCount();
        } else {
            String apkPath = getApkPath(packageName);
            if (ApkInstallUtils.isAppInstalled(App.getContext(), packageName)) {
                status = 5;
            } else if (isPackageMatch(apkPath, packageName)) {
                status = 3;
            }
        }
        return status;
    }

    public JSONArray getStatuses(List<String> packageNames) {
        if (packageNames == null || packageNames.isEmpty()) {
            // Null or empty input returns null, not an empty array.
            return  null;
        }
        JSONArray jsonArray = new JSONArray();
        for (String packageName : packageNames) {
            int status = getStatus(packageName);
            JSONObject item = new JSONObject();
            BridgeParams params = new BridgeParams();
            // Progress is copied only while downloading; every other status reports the progress
            // of the fresh BridgeParams.
            if (status == 2) {
                if (downloadTasks.containsKey(packageName)) {
                    params.setType(downloadTasks.get(packageName).getType());
                }
            } else if (status == 5) {
                if (!ApkInstallUtils.isAppInstalled(App.getContext(), packageName)) {
                    status = 0;
                }
            }
            params.setCount(status);
            params.setValue(packageName);
            try {
                item.put("pkgName", params.getValue());
                item.put("status", params.getCount());
                item.put("progress", params.getType());
                jsonArray.put(item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonArray;
    }

    private boolean isPackageMatch(String apkPath, String packageName) {
        String apkPackage = ApkInstallUtils.getApkPackageName(App.getContext(), apkPath);
        // TextUtils.equals accepts a null package from the APK, which then fails to match any
        // non-null expected package.
        return TextUtils.equals(packageName, apkPackage);
    }

    private void notifyDownloadStart(BridgeParams params) {
        for (DownloadListener2 listener : listeners) {
            listener.onDownloadStart(params);
        }
    }

    private void notifyDownloadProgress(BridgeParams params) {
        for (DownloadListener2 listener : listeners) {
            listener.onDownloadProgress(params);
        }
    }

    private void notifyDownloadFailed(BridgeParams params) {
        for (DownloadListener2 listener : listeners) {
            listener.onDownloadFailed(params);
        }
    }

    private void notifyInstallStart(BridgeParams params) {
        for (DownloadListener2 listener : listeners) {
            listener.onInstallStart(params);
        }
    }

    public void notifyInstalled(String packageName) {
        // Reports only packages this manager started, either as a download task or through
        // install(); other packages are ignored. A task's stored params get status 5, so later
        // getStatuses calls see it as installed.
        BridgeParams params = null;
        if (downloadTasks.containsKey(packageName)) {
            params = downloadTasks.get(packageName);
        } else if (packageNames.contains(packageName)) {
            params = new BridgeParams();
            params.setValue(packageName);
        }
        if (params != null) {
            params.setCount(5);
            for (DownloadListener2 listener : listeners) {
                listener.onInstalled(params);
            }
        }
    }

    public void install(Context context, String downloadUrl, String packageName) {
        packageNames.add(packageName);
        ApkInstallUtils.installApk(context, downloadUrl, packageName);
    }

    private String getApkPath(String pkgName) {
        File downloadDir = App.getContext().getExternalFilesDir(this.downloadDir);
        if (downloadDir == null) {
            return "";
        }
        // Example: package com.a.b gives <dir>/com.a.b.apk, while a name such as ../x resolves
        // outside <dir> and gives an empty path.
        String apkPath = downloadDir.getAbsolutePath() + File.separator + pkgName + ".apk";
        try {
            String basePath = downloadDir.getCanonicalPath();
            String canonicalApkPath = new File(apkPath).getCanonicalPath();
            // Adding the separator stops a sibling directory whose name begins with the base path
            // from passing the check.
            if (!canonicalApkPath.startsWith(basePath + File.separator)) {
                return "";
            }
        } catch (IOException e) {
            // A path that cannot be resolved is treated as invalid.
            return "";
        }
        return apkPath;
    }


}
