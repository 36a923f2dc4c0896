/*
 * Handles the pause, continue, install and delete actions sent by the download notification, each
 * naming the download by its URL in extra_raw_url, and stops itself after every command.
 */
package com.fenvenex.xm.download.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.util.ApkInstaller;

import com.fenvenex.xm.ad.ImageLoader;
import com.fenvenex.xm.download.DownloadController;
import com.fenvenex.xm.download.DownloadManager;
import com.fenvenex.xm.download.DownloadTaskRunner;

/**
 * Carries out the actions of the download notification for the download of extra_raw_url.
 */
public class AppDownloadHandlerService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing URL skips every action, but the service still stops itself.
        String url = intent == null ? null : intent.getStringExtra("extra_raw_url");
        if (url != null) {
            DownloadManager manager = DownloadManager.getInstance();
            String action = intent.getAction();
            if ("com.xm.dsp.AppDownloadPause".equals(action)) {
                manager.pauseTask(url);
            } else if ("com.xm.dsp.AppDownloadContinue".equals(action)) {
                manager.resumeTask(url);
            } else if ("com.xm.dsp.AppDownloadInstall".equals(action)) {
                // The APK path comes from the same URL-to-file mapping that names the download
                // target.
                ApkInstaller.installApk(this, ImageLoader.getInstance().getAppName(url));
            } else if ("com.xm.dsp.AppDownloadDelete".equals(action)) {
                // Delete acts only on a task currently held by DownloadManager as a
                // DownloadTaskRunner; other controllers are left alone.
                DownloadController controller = manager.tasks.get(url);
                if (controller instanceof DownloadTaskRunner) {
                    ((DownloadTaskRunner) controller).remove();
                }
            }
        }
        // stopSelf with the start id stops the service only if no newer command has arrived, and
        // START_NOT_STICKY keeps the system from recreating it.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
