/*
 * Low-priority task that syncs an ad's download state with the device: the package is installed,
 * the downloaded file is present, or neither. Any exception is swallowed, and the ad keeps
 * whatever state it had reached.
 */
package com.fenvenex.xm.download;

import android.content.Context;

import com.fenvenex.shadow.base.Priority;
import com.fenvenex.shadow.base.PriorityTask;
import com.fenvenex.xm.ad.BaseAd;
import com.fenvenex.xm.util.Checker;

import java.io.File;

public class SyncStatusTask implements PriorityTask {
    private Context context;
    private BaseAd task;

    public SyncStatusTask(Context context, BaseAd task) {
        this.context = context;
        this.task = task;
    }

    @Override
    public Priority getPriority() {
        return Priority.LOW;
    }

    @Override
    public void run() {
        if (task == null) {
            return;
        }

        try {
            String pkgName = task.getApkUrl();
            // getApkUrl is passed as the package name for the install check.
            if (Checker.isInstalled(context, pkgName)) {
                task.markInstalled();
            } else {
                String appName = task.getAppName();
                // getAppName is used as a file path. When that file exists, the ad receives
                // onDownloadComplete with a minimal task that holds only the file name and a retry
                // count of 2.
                if (new File(appName).exists()) {
                    DownloadTask dtask = new DownloadTask();
                    dtask.setRetryCount(2);
                    dtask.setFileName(appName);
                    task.onDownloadComplete(dtask);
                } else {
                    // Neither installed nor downloaded, so the ad's state is reset.
                    task.reset();
                }
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public String getTaskName() {
        return "sync_download_status";
    }
}
