/*
 * create builds one instance from the host's parts. The constructor fills in DeviceGeoInfo when no
 * GeoInfo is given, installs the HttpStack into CustomHttpRequest and sizes a priority thread
 * pool. Three pieces of state are shared across methods: the sequence counter, which serves both
 * session ids and task order; the main handler; and one preferences file, read and written by all
 * the pref methods. Endpoint values come from the app's UrlProvider, and two of them fall back to
 * built-in ones.
 */
package com.fenvenex.shadow.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import com.fenvenex.shadow.base.AdLog;
import com.fenvenex.shadow.base.AppEnvironment;
import com.fenvenex.shadow.base.Environment2;
import com.fenvenex.shadow.base.ForegroundListener;
import com.fenvenex.shadow.base.GeoInfo;
import com.fenvenex.shadow.base.HttpStack;
import com.fenvenex.shadow.base.ImageLoader;
import com.fenvenex.shadow.base.PriorityTask;
import com.fenvenex.shadow.base.RequestSigner;
import com.fenvenex.shadow.base.UrlProvider;
import com.fenvenex.shadow.lifecycle.AppInfo;
import com.fenvenex.shadow.mediation.core.EndpointUrls;
import com.pelraria.lib.common.b.NetworkUtils;

import app.net.http.request.CustomHttpRequest;
import app.util.AdvParams;
import app.util.ApkInstaller;
import app.util.CellInfoUtils;
import app.util.CommonParams;
import app.util.FormatUtils;
import app.util.StorageUtils;
import app.util.ToastUtils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The one AppEnvironment. Several getters answer under names that do not say what they return
 * (the endpoint URLs, the format helpers, toasts and app launch); each returns what its callers
 * use it for.
 */
public class ShadowSdk implements AppEnvironment {
    /**
     * Name of the private preferences file behind every pref getter and putter.
     */
    private static final String PREFS = "shadow_sdk";
    /** The built-in endpoints, for those the app's provider leaves null. */
    private static final UrlProvider BUILT_IN = new EndpointUrls();

    private final Application application;
    private final GeoInfo config;
    private final Environment2 callback;
    private final UrlProvider urls;
    private final boolean debug;
    private final ImageLoader imageLoader;
    private final HttpStack httpStack;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One counter feeds both getSessionId and addTask, so neither sees consecutive numbers; both
     * only need them to increase.
     */
    private final AtomicLong sequence = new AtomicLong();
    /**
     * Workers for addTask and addRequest; tasks that wait are ordered by Queued.compareTo.
     */
    private final ThreadPoolExecutor executor;

    private ShadowSdk(Application application, GeoInfo config, Environment2 callback, UrlProvider urls,
                      boolean debug, ImageLoader imageLoader, HttpStack httpStack) {
        this.application = application;
        // Without a host GeoInfo, every device value comes from DeviceGeoInfo, and the region
        // getters below return null.
        this.config = config != null ? config : new DeviceGeoInfo(application);
        this.callback = callback;
        this.urls = urls;
        this.debug = debug;
        this.imageLoader = imageLoader;
        this.httpStack = httpStack;
        // Static, so the last ShadowSdk built decides the stack for every CustomHttpRequest.
        CustomHttpRequest.setHttpStack(httpStack);
        // CPU count clamped to 2..4: 8 cores give 4, 3 give 3, 1 gives 2.
        int threads = Math.max(2, Math.min(4, CellInfoUtils.getCpuCount()));
        // Core and maximum sizes match and the queue is unbounded, so the pool never grows past
        // threads and extra tasks wait. While fewer than threads workers exist, execute gives a
        // new task straight to a new worker, so the priority order only applies to tasks that
        // wait.
        this.executor = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>());
        // Idle workers, core ones included, end after 30 s, so a quiet pool holds no threads.
        this.executor.allowCoreThreadTimeOut(true);
    }

    public static ShadowSdk create(Application application, GeoInfo config, Environment2 callback, UrlProvider urlProvider,
                                   boolean isDebug, ImageLoader imageLoader, HttpStack httpStack) {
        return new ShadowSdk(application, config, callback, urlProvider, isDebug, imageLoader, httpStack);
    }

    /** Drops cached downloads of the video cache that can no longer be read. */
    public void clearCaches() {
        // Removes only zero-length regular files. A failed delete is ignored, and the file is
        // tried again on the next call.
        File dir = StorageUtils.getVideoCacheDir(application);
        for (File file : StorageUtils.listFilesByAge(dir)) {
            if (file.isFile() && file.length() == 0) {
                file.delete();
            }
        }
    }

    private SharedPreferences prefs(Context context) {
        // Resolved from the passed context on every call; apply writes in the background.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    // Endpoints, each under the getter its callers read.
    @Override public String getMacAddress() { return urls.getFinalPlayUrl(); }
    /**
     * The Hbase and material URLs fall back to BUILT_IN when the app's provider returns null. The
     * other getters here pass the provider's value through, null included.
     */
    @Override public String getSerialNumber() { return urls.getHbaseUrl() != null ? urls.getHbaseUrl() : BUILT_IN.getHbaseUrl(); }
    @Override public String getAndroidId() { return urls.getTriggerUrl(); }
    @Override public String getBrand() { return urls.getMaterialUrl() != null ? urls.getMaterialUrl() : BUILT_IN.getMaterialUrl(); }
    @Override public String getModel() { return urls.getConfigUrl(); }
    @Override public String getManufacturer() { return urls.getReturnUrl(); }
    @Override public String getOsVersion() { return urls.getNewRequestUrl(); }
    @Override public String getResolution() { return urls.getShowUrl(); }
    @Override public String getLanguage() { return urls.getClickUrl(); }
    @Override public String getCountry() { return urls.getReportUrl(); }
    @Override public String getRegion() { return urls.getAdDataUrl(); }

    // Region values sent with xm ad requests.
    @Override public String getDeviceId() { return config.getCountryName(); }
    @Override public String getOaid() { return config.getProvinceName(); }
    @Override public String getAppVersion() { return config.getCityName(); }
    @Override public String getAppChannel() { return config.getPositionName(); }
    @Override public String getAppName() { return config.getHispidc(); }
    @Override public String getAppKey() { return config.getHiscidc(); }
    @Override public String getSdkVersion() { return config.getClientStation(); }
    @Override public String getPackageName() { return config.getPackageName(); }

    @Override public boolean isRooted() { return CellInfoUtils.isRooted(application); }
    /** Whether a network is available (landing page, web cache mode, video time-outs). */
    @Override public boolean isNetworkAvailable() { return NetworkUtils.isNetworkAvailable(application); }
    @Override public boolean isInitialized() { return debug; }
    /**
     * The negation of the debug flag given to create.
     */
    @Override public boolean isReleaseBuild() { return !debug; }

    /** Whether notifications are drawn dark (night mode). */
    @Override
    public boolean isNightMode(Context context) {
        // Only UI_MODE_NIGHT_YES counts, so an undefined night mode is treated as day.
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    /** Network type code, as the reports send it (auto-download rules match it). */
    @Override public int getNetworkType() { return config.getNetworkType(); }

    /**
     * The 32 hex digits of a random UUID with the next counter value appended, for example the
     * digits followed by 12. The counter keeps ids distinct even if a UUID repeats.
     */
    @Override public String getSessionId() { return UUID.randomUUID().toString().replace("-", "") + sequence.incrementAndGet(); }
    /**
     * Null when create got no Environment2.
     */
    @Override public String getUserId() { return callback == null ? null : callback.getUserId(); }
    /** elapsedRealtime at which the app last came to the foreground. */
    @Override public long getCurrentTime() { return AppInfo.getForegroundStartTime(); }
    @Override public Context getContext() { return application; }
    @Override public Handler getMainHandler() { return mainHandler; }
    /**
     * A fresh map from CommonParams on each call.
     */
    @Override public Map<String, String> getHeaders() { return CommonParams.buildParams(); }
    /**
     * No signer is supplied; always null.
     */
    @Override public RequestSigner getParamProcessor() { return null; }
    @Override public GeoInfo getConfig() { return config; }
    @Override public Environment2 getCallback() { return callback; }
    @Override public ImageLoader getImageLoader() { return imageLoader; }

    @Override public long getLongValue(String key, long defaultValue) { return FormatUtils.parseLong(key, defaultValue); }
    /** Title picked from (title, description). */
    @Override public String getStringValue(String key, String defaultValue) { return FormatUtils.shorterOf(key, defaultValue); }
    @Override public String unwrapValue(String value) { return FormatUtils.nullIfEmpty(value); }
    /**
     * FormatUtils parses a float, which is widened to double here.
     */
    @Override public double getDoubleConfig(String key, float defaultValue) { return FormatUtils.parseFloat(key, defaultValue); }

    /**
     * Pref reads and writes all go to the shadow_sdk file of the given context.
     */
    @Override public int getIntPref(Context context, String key, int defaultValue) { return prefs(context).getInt(key, defaultValue); }
    @Override public long getLongPref(Context context, String key, long defaultValue) { return prefs(context).getLong(key, defaultValue); }
    @Override public String getStringPref(Context context, String key, String defaultValue) { return prefs(context).getString(key, defaultValue); }
    /** Shows the text as a toast of the given length. */
    @Override public void putIntPref(Context context, String text, int length) { ToastUtils.showToast(context, text, length); }
    @Override public void putLongPref(Context context, String key, long value) { prefs(context).edit().putLong(key, value).apply(); }
    @Override public void putStringPref(Context context, String key, String value) { prefs(context).edit().putString(key, value).apply(); }
    /** Opens the installed app with this package name. */
    @Override public void removePref(Context context, String packageName) { ApkInstaller.launchApp(context, packageName); }
    /** Installs the downloaded APK at this path. */
    @Override public void clearPref(Context context, String apkPath) { ApkInstaller.installApk(context, apkPath); }

    @Override
    public boolean isMainProcess() {
        // Application.getProcessName needs API 28. A null name counts as the main process, and a
        // secondary process such as package:push differs from the package name, so it gives false.
        String process = Application.getProcessName();
        return process == null || process.equals(application.getPackageName());
    }

    /** Opens the ad's deeplink in the app that handles it; false when no installed app does. */
    @Override
    public boolean hasPermission(Context context, String deeplink) {
        if (TextUtils.isEmpty(deeplink)) {
            return false;
        }
        // NEW_TASK lets a non-activity context such as the application start the activity.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Checked first, so startActivity is never called when no app can handle the link, which
        // would throw.
        if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
    /**
     * Rounds to nearest: 10 dp at density 2.75 is 27.5 + 0.5, which truncates to 28 px.
     */
    @Override public int dpToPx(Context context, float dp) { return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f); }
    @Override public int getScreenWidth(Context context) { return CellInfoUtils.getScreenWidth(context); }
    /** Stable digest of the text (md5). */
    @Override public String encodeUrl(String url) { return FormatUtils.md5(url); }
    @Override public String formatBoolean(boolean value) { return FormatUtils.boolToString(value); }
    @Override public String formatTime(long time) { return FormatUtils.longToString(time); }
    @Override public String formatInt(int value) { return FormatUtils.intToString(value); }
    @Override public String formatFloat(float value) { return FormatUtils.floatToString(value); }
    @Override public int parseInt(String value) { return FormatUtils.parseInt(value); }
    /** Permission check: 0 when granted. */
    @Override public int indexOfKey(Context context, String permission) { return context.checkPermission(permission, Process.myPid(), Process.myUid()); }
    /** Whether the text is an http(s) URL. */
    @Override public boolean isValidKey(String key) { return FormatUtils.isHttpUrl(key); }
    /**
     * Both methods are true once the epoch-millisecond timestamp is before now; a timestamp equal
     * to now gives false.
     */
    @Override public boolean isExpired(long timestamp) { return timestamp < System.currentTimeMillis(); }
    @Override public boolean isTimeout(long timestamp) { return timestamp < System.currentTimeMillis(); }
    /**
     * Shows the string resource as a toast of the given length.
     */
    @Override public void adjustLayout(Context context, int resId, int length) { ToastUtils.showToastRes(context, resId, length); }

    @Override
    public void closeQuietly(Closeable closeable) {
        // Null is ignored and an IOException from close is swallowed; runtime exceptions still
        // propagate.
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    @Override public void saveToFile(File file) throws IOException { StorageUtils.touchFile(file); }

    @Override
    public void deleteFile(File file) throws IOException {
        // A missing file counts as deleted. Only an existing file that fails to delete throws.
        if (file.exists() && !file.delete()) {
            throw new IOException("can't delete " + file);
        }
    }

    /**
     * Same directory that clearCaches cleans.
     */
    @Override public File getCacheDir(Context context) { return StorageUtils.getVideoCacheDir(context); }
    @Override public List<File> listFiles(File dir) { return StorageUtils.listFilesByAge(dir); }
    @Override public boolean isBlank(String value) { return FormatUtils.isEmptyOrNull(value); }
    /** Description picked from (title, description). */
    @Override public String joinPath(String a, String b) { return FormatUtils.longerOf(a, b); }

    @Override
    public void registerActivityListener(final ForegroundListener listener) {
        AppInfo.addAppStateListener(listener);
    }

    /** Runs tasks on background threads, higher Priority first, in order within one Priority. */
    @Override
    public void addTask(PriorityTask task) {
        // Each task gets the next sequence number, so tasks of equal priority run in the order
        // they were added.
        executor.execute(new Queued(task, sequence.incrementAndGet()));
    }

    @Override
    public void addRequest(final CustomHttpRequest request) {
        // A request is itself a PriorityTask, queued at the Priority.NORMAL its getPriority
        // returns.
        addTask(request);
    }

    /** Hold time in ms of a slot type, from the host's timeouts. */
    @Override public long toMillis(int slotType) { return AdvParams.getTimeout(slotType, callback); }

    @Override
    public int getColorRes(Context context, int resId) {
        // Theme-aware getColor, from API 23 on.
        return context.getResources().getColor(resId, context.getTheme());
    }

    @Override public Activity getTopActivity() { return AppInfo.getCurrentActivity(); }

    @Override
    public boolean isActivityValid(Activity activity) {
        // Same three checks as ActivityUtils.isAlive.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Events go only to the debug log.
     */
    @Override public void reportEvent(String event) { AdLog.debug(event); }

    /** Memory value of the key from /proc/meminfo. */
    @Override public String getMetaData(Context context, String key) { return StorageUtils.readMemInfoValue(context, key); }

    @Override
    public String getAppMetaData(Context context, String key) {
        try {
            // Reads a manifest meta-data entry. A missing bundle, a missing key or a non-string
            // value gives null, and a lookup failure is swallowed into null.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            return data == null ? null : data.getString(key);
        } catch (Exception e) {
            return null;
        }
    }

    /** Ad size in px given in dp; 0 stays 0. */
    @Override
    public float getFloatDimension(Context context, int px) {
        // Divides by density: 300 px at density 2 gives 150 dp.
        return px / context.getResources().getDisplayMetrics().density;
    }

    /** Loader-registry key of (ad type, slot type, sub type). */
    @Override public int clamp(int adType, int slotType, int subType) { return AdvParams.makeKey(adType, slotType, subType); }

    /**
     * Wrapper that the priority queue orders; it also keeps a task's exception from ending its
     * worker.
     */
    private static class Queued implements Runnable, Comparable<Queued> {
        final PriorityTask task;
        final long order;

        Queued(PriorityTask task, long order) {
            this.task = task;
            this.order = order;
        }

        @Override
        public void run() {
            try {
                // Any throwable, errors included, is logged with the task name and swallowed, so
                // the worker goes on serving the queue.
                task.run();
            } catch (Throwable t) {
                AdLog.error("ShadowSdk", task.getTaskName(), t);
            }
        }

        @Override
        public int compareTo(Queued other) {
            // Priority values compare in enum declaration order, and the queue takes the smallest
            // first, so the constant declared earlier runs earlier. Equal priorities fall back to
            // the sequence number, so orders 5 and 7 run 5 first.
            int byPriority = task.getPriority().compareTo(other.task.getPriority());
            return byPriority != 0 ? byPriority : Long.compare(order, other.order);
        }
    }
}
