/*
 * Singleton that tracks one download worker per URL, where an ad's getTitle value is the URL key.
 * The tasks map holds the DownloadTaskRunner for each key, listenersByUrl collects the ads to
 * notify, and downloadIds gathers getAppName values. addTask tries, in order, to resume, to open
 * an installed app, to pause a running worker or to start one. startDownload only creates a worker
 * when none is registered. Each start calls start on a new thread, and DownloadNotifier.onDelete
 * calls removeTask to drop a URL's entries.
 */
package com.fenvenex.xm.download;

import android.content.Context;
import android.text.TextUtils;

import com.fenvenex.res.R;
import com.fenvenex.shadow.base.AppEnvironment;
import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.base.WeakRef;
import com.fenvenex.xm.ad.BaseAd;
import com.fenvenex.xm.ad.ImageLoader;
import com.fenvenex.xm.util.Checker;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadManager {
    public static DownloadManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static DownloadManager INSTANCE = new DownloadManager();
    }

    private DownloadManager() {
    }

    /**
     * Captured when the singleton is built; startTaskLocked builds workers with this context,
     * while startDownload uses the caller's context.
     */
    private Context appContext = ImageLoader.getInstance().getAppContext();
    /**
     * Every prompt this class shows goes through this environment object.
     */
    private final AppEnvironment toaster = DelegatingEnvironment.getInstance();
    public final Map<String, DownloadController> tasks = new ConcurrentHashMap<>();
    public final Map<String, HashSet<BaseAd>> listenersByUrl = new ConcurrentHashMap<>();
    /**
     * Holds getAppName values of added ads; removeTask removes the value that ImageLoader maps
     * from the URL.
     */
    public final Set<String> downloadIds = new HashSet<>();

    /**
     * An empty URL does nothing. Otherwise the ad is added as a listener for its URL, and then the
     * first of these steps that applies handles the call: tryResume, tryOpenInstalled, pausing a
     * running worker, or starting one.
     */
    public void addTask(Context context, final BaseAd ad) {
        String url = ad.getTitle();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        HashSet<BaseAd> listeners = listenersByUrl.get(url);
        if (listeners == null) {
            listeners = new HashSet<>();
            listenersByUrl.put(url, listeners);
        }
        listeners.add(ad);
        downloadIds.add(ad.getAppName());

        if (tryResume(context, ad)) {
            return;
        }

        if (tryOpenInstalled(context, ad)) {
            return;
        }

        // A registered worker whose running flag is set is paused; otherwise startTaskLocked
        // reuses a stopped worker or creates a new one.
        DownloadTaskRunner controller = (DownloadTaskRunner) tasks.get(url);
        if (controller != null && controller.running.get()) {
            toaster.adjustLayout(context, R.string.xm_start_pause, 0);
            pauseTask(url);
        } else {
            startTaskLocked(ad);
            toaster.adjustLayout(context, R.string.xm_start_download, 0);
        }
    }

    /**
     * Returns true only when a worker already exists for the URL and the ad type is 1; in that
     * case it calls onWatched(0), shows the start prompt and sets the worker's mode to 0. For any
     * other type with an existing worker, it shows the please-wait prompt but still returns false,
     * so addTask goes on to its later checks.
     */
    public boolean tryResume(Context context, BaseAd ad) {
        String url = ad.getTitle();
        DownloadTaskRunner controller = (DownloadTaskRunner) tasks.get(url);
        if (controller == null) {
            return false;
        }

        if (ad.getAdType() == 1) {
            ad.onWatched(0);
            toaster.adjustLayout(context, R.string.xm_start_download, 0);
            controller.setMode(0);
            return true;
        } else {
            // 下载中，避免重复下载
            toaster.adjustLayout(context, R.string.xm_app_downloading_please_wait, 0);
        }

        return false;
    }

    /**
     * Uses getApkUrl as the package to check. If that package is installed, a missing name is
     * filled from the app label and stored through setClickUrl. The prompt falls back to a generic
     * subject when no name is known. The prompt and the package are passed to the environment, and
     * the ad is marked opened.
     */
    public boolean tryOpenInstalled(Context context, BaseAd ad) {
        String pkg = ad.getApkUrl();
        String name = ad.getDescription();
        if (Checker.isInstalled(context, pkg)) {
            if (TextUtils.isEmpty(name)) {
                name = Checker.getAppLabel(context, pkg);
                ad.setClickUrl(name);
            }

            String prompt = (TextUtils.isEmpty(name) ? "该软件" : name) + "已经安装，正在跳转到 APP...";
            toaster.putIntPref(context, prompt, 0);
            toaster.removePref(context, pkg);
            ad.markOpened();
            return true;
        }

        return false;
    }

    /**
     * True whenever a worker is registered, whether running or stopped; entries only go away
     * through removeTask.
     */
    public boolean isDownloading(String url) {
        return tasks.get(url) != null;
    }

    /**
     * Registers the ad the same way addTask does, but returns early if any worker exists for the
     * URL, so it never pauses or restarts a download. A new task is created with paused set to
     * true, and DownloadNotifier skips its notification calls for tasks that report isPaused.
     */
    public void startDownload(Context context, BaseAd data) {
        String url = data.getTitle();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        HashSet<BaseAd> listeners = listenersByUrl.get(url);
        if (listeners == null) {
            listeners = new HashSet<>();
            listenersByUrl.put(url, listeners);
        }

        listeners.add(data);
        downloadIds.add(data.getAppName());
        if (tasks.get(url) != null) {
            return;
        }

        data.onWatched(1);
        final DownloadController controller;
        HashSet<BaseAd> baseAds = listenersByUrl.get(url);
        if (baseAds == null) {
            return;
        }

        // Takes a snapshot of the current listeners; ads added to listenersByUrl after this point
        // are not in this notifier's set.
        HashSet<WeakRef<BaseAd>> headers = new HashSet<>();
        for (BaseAd listener : baseAds) {
            headers.add(new WeakRef<>(listener));
        }
        DownloadNotifier listener = new DownloadNotifier(headers);

        DownloadTask task = new DownloadTask();
        task.setUrl(url);
        task.setAppInfo(data.getMaterial());
        task.setFileName(data.getAppName());
        task.setExtra(data.getAdId());
        task.setPaused(true);
        controller = new DownloadTaskRunner(context, task, listener);
        // The worker is registered before its thread starts, so a repeated call sees it at the
        // check above and returns.
        tasks.put(url, controller);
        new Thread(new Runnable() {
            @Override
            public void run() {
                controller.start();
            }
        }).start();
    }

    /**
     * Drops the worker and the listener set for the URL without calling stop on the worker; the id
     * to remove is looked up from the URL through ImageLoader rather than taken from an ad.
     */
    public void removeTask(String url) {
        tasks.remove(url);
        listenersByUrl.remove(url);
        String appName = ImageLoader.getInstance().getAppName(url);
        downloadIds.remove(appName);
    }

    /**
     * Starts the registered worker again on a new thread; an unknown URL is ignored.
     */
    public void resumeTask(String url) {
        final DownloadController controller = this.tasks.get(url);
        if (controller != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    controller.start();
                }
            }).start();
        }
    }

    /**
     * Calls stop on the caller's thread; an unknown URL is ignored.
     */
    public void pauseTask(String url) {
        DownloadController controller = tasks.get(url);
        if (controller != null) {
            controller.stop();
        }
    }

    /**
     * Reuses the worker already registered for the URL, or else builds a task and worker with
     * appContext and registers it; either way start runs on a new thread. The listener snapshot is
     * used only when a new worker is created.
     */
    private void startTaskLocked(final BaseAd data) {
        String url = data.getTitle();
        HashSet<BaseAd> baseAds = listenersByUrl.get(url);
        if (baseAds == null) {
            return;
        }

        HashSet<WeakRef<BaseAd>> headers = new HashSet<>();
        for (BaseAd listener : baseAds) {
            headers.add(new WeakRef<>(listener));
        }
        final DownloadController downloader;
        if (tasks.containsKey(url)) {
            downloader = tasks.get(url);
        } else {
            DownloadNotifier listener = new DownloadNotifier(headers);
            DownloadTask task = new DownloadTask();
            task.setUrl(url);
            task.setAppInfo(data.getMaterial());
            task.setFileName(data.getAppName());
            task.setExtra(data.getAdId());
            downloader = new DownloadTaskRunner(appContext, task, listener);
            tasks.put(url, downloader);
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                downloader.start();
            }
        }).start();
    }
}
