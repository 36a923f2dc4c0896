/*
 * Wraps an AppEnvironment and forwards almost every call to it, exposing the wrapper that init
 * creates through the static getInstance. init builds a ShadowSdk from the supplied Application,
 * config, callback, URL provider, debug flag, image loader and HTTP stack, wraps it, publishes the
 * wrapper and then clears the SDK's caches. Two methods do not forward: getCacheDir returns the
 * video cache directory from StorageUtils, and adjustLayout shows a toast through ToastUtils. Code
 * such as AdLog reaches the device and helper methods only through getInstance, which returns null
 * until init has run.
 */
package com.fenvenex.shadow.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.fenvenex.shadow.impl.ShadowSdk;
import app.util.CommonParams;
import app.util.StorageUtils;
import app.util.ToastUtils;
import app.net.http.request.CustomHttpRequest;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class DelegatingEnvironment implements AppEnvironment {
    /**
     * Null until init runs; set at most once, because init returns early on every later call.
     */
    private static AppEnvironment instance;
    /**
     * Records only that init was entered, not that it finished: it is set before any other work,
     * so if ShadowSdk.create throws, later init calls still return early and instance stays null.
     */
    private static boolean initialized;
    /**
     * The object nearly every method forwards to; in the wrapper built by init this is the
     * ShadowSdk.
     */
    private AppEnvironment delegate;

    /**
     * Public, so other wrappers can be built, but getInstance only ever returns the one created in
     * init.
     */
    public DelegatingEnvironment(AppEnvironment delegate) {
        this.delegate = delegate;
    }

    public static AppEnvironment getInstance() {
        return instance;
    }

    /**
     * Call once, early, with the Application; repeated calls are ignored, including ones with
     * different arguments. Order matters: CommonParams is initialised from the Application before
     * the SDK is created, and clearCaches runs only after instance is published, so any
     * getInstance call made during clearCaches sees the wrapper rather than null.
     */
    public static void init(Application application, GeoInfo config, Environment2 callback, UrlProvider urlProvider, boolean isDebug, ImageLoader imageLoader, HttpStack httpStack) {
        if (initialized) {
            return;
        }
        initialized = true;
        CommonParams.init(application);
        // Every init argument is passed through unchanged.
        ShadowSdk vAgent = ShadowSdk.create(application, config, callback, urlProvider, isDebug, imageLoader, httpStack);
        instance = new DelegatingEnvironment(vAgent);
        vAgent.clearCaches();
    }

    @Override
    public Activity getTopActivity() {
        // Like every forwarding method here, this adds no checks or fallbacks; whatever the
        // delegate returns or throws reaches the caller directly.
        return delegate.getTopActivity();
    }

    @Override
    public String getDeviceId() {
        // AdLog does not use this; it reads the IMEI itself through CellInfoUtils.
        return delegate.getDeviceId();
    }

    @Override
    public String getOaid() {
        return delegate.getOaid();
    }

    @Override
    public String getAppChannel() {
        return delegate.getAppChannel();
    }

    @Override
    public String getAppName() {
        return delegate.getAppName();
    }

    @Override
    public String getAppKey() {
        return delegate.getAppKey();
    }

    @Override
    public String getSdkVersion() {
        return delegate.getSdkVersion();
    }

    @Override
    public boolean isNetworkAvailable() {
        return delegate.isNetworkAvailable();
    }

    @Override
    public String getPackageName() {
        return delegate.getPackageName();
    }

    @Override
    public Context getContext() {
        return delegate.getContext();
    }

    @Override
    public String getStringValue(String key, String defaultValue) {
        return delegate.getStringValue(key, defaultValue);
    }

    @Override
    public void clearPref(Context context, String name) {
        delegate.clearPref(context, name);
    }

    @Override
    public void reportEvent(String eventName) {
        delegate.reportEvent(eventName);
    }

    @Override
    public void removePref(Context context, String name) {
        delegate.removePref(context, name);
    }

    /**
     * Asks the delegate, unlike the static initialized flag, which only shows that init was
     * entered.
     */
    @Override
    public boolean isInitialized() {
        return delegate.isInitialized();
    }

    @Override
    public int indexOfKey(Context context, String keyword) {
        return delegate.indexOfKey(context, keyword);
    }

    @Override
    public GeoInfo getConfig() {
        return delegate.getConfig();
    }

    @Override
    public Environment2 getCallback() {
        return delegate.getCallback();
    }

    @Override
    public String unwrapValue(String input) {
        return delegate.unwrapValue(input);
    }

    @Override
    public RequestSigner getParamProcessor() {
        return delegate.getParamProcessor();
    }

    @Override
    public ImageLoader getImageLoader() {
        return delegate.getImageLoader();
    }

    @Override
    public Map<String, String> getHeaders() {
        return delegate.getHeaders();
    }

    @Override
    public int getNetworkType() {
        return delegate.getNetworkType();
    }

    @Override
    public String getUserId() {
        return delegate.getUserId();
    }

    @Override
    public Handler getMainHandler() {
        return delegate.getMainHandler();
    }

    @Override
    public boolean isReleaseBuild() {
        return delegate.isReleaseBuild();
    }

    @Override
    public String getSessionId() {
        return delegate.getSessionId();
    }

    @Override
    public String getModel() {
        return delegate.getModel();
    }

    @Override
    public String getOsVersion() {
        return delegate.getOsVersion();
    }

    @Override
    public String getManufacturer() {
        return delegate.getManufacturer();
    }

    @Override
    public String getResolution() {
        return delegate.getResolution();
    }

    @Override
    public String getLanguage() {
        return delegate.getLanguage();
    }

    @Override
    public String getCountry() {
        return delegate.getCountry();
    }

    @Override
    public String getAndroidId() {
        return delegate.getAndroidId();
    }

    @Override
    public String getSerialNumber() {
        return delegate.getSerialNumber();
    }

    @Override
    public String getAppVersion() {
        return delegate.getAppVersion();
    }

    /**
     * Does not forward: it ignores the delegate and answers with StorageUtils' video cache
     * directory for the given context.
     */
    @Override
    public File getCacheDir(Context context) {
        return StorageUtils.getVideoCacheDir(context);
    }

    @Override
    public String getMetaData(Context context, String key) {
        return delegate.getMetaData(context, key);
    }

    @Override
    public long getCurrentTime() {
        return delegate.getCurrentTime();
    }

    @Override
    public String getMacAddress() {
        return delegate.getMacAddress();
    }

    @Override
    public int getColorRes(Context context, int resId) {
        return delegate.getColorRes(context, resId);
    }

    @Override
    public List<File> listFiles(File path) {
        return delegate.listFiles(path);
    }

    /**
     * AdLog calls this through getInstance to decide whether its cached device ID is usable yet.
     */
    @Override
    public boolean isBlank(String input) {
        return delegate.isBlank(input);
    }

    @Override
    public boolean isValidKey(String key) {
        return delegate.isValidKey(key);
    }

    @Override
    public String getAppMetaData(Context context, String key) {
        return delegate.getAppMetaData(context, key);
    }

    @Override
    public boolean isMainProcess() {
        return delegate.isMainProcess();
    }

    @Override
    public String formatInt(int value) {
        return delegate.formatInt(value);
    }

    @Override
    public boolean isExpired(long timestamp) {
        return delegate.isExpired(timestamp);
    }

    @Override
    public void deleteFile(File filePath) throws IOException {
        delegate.deleteFile(filePath);
    }

    @Override
    public String formatTime(long millis) {
        return delegate.formatTime(millis);
    }

    @Override
    public boolean isNightMode(Context context) {
        return delegate.isNightMode(context);
    }

    @Override
    public String getRegion() {
        return delegate.getRegion();
    }

    @Override
    public void putStringPref(Context context, String prefName, String value) {
        delegate.putStringPref(context, prefName, value);
    }

    @Override
    public long getLongPref(Context context, String name, long defaultValue) {
        return delegate.getLongPref(context, name, defaultValue);
    }

    @Override
    public void putIntPref(Context context, String name, int value) {
        delegate.putIntPref(context, name, value);
    }

    @Override
    public boolean isActivityValid(Activity activity) {
        return delegate.isActivityValid(activity);
    }

    @Override
    public String encodeUrl(String url) {
        return delegate.encodeUrl(url);
    }

    @Override
    public String joinPath(String base, String ext) {
        return delegate.joinPath(base, ext);
    }

    @Override
    public String getBrand() {
        return delegate.getBrand();
    }

    @Override
    public float getFloatDimension(Context context, int resId) {
        return delegate.getFloatDimension(context, resId);
    }

    @Override
    public long toMillis(int seconds) {
        return delegate.toMillis(seconds);
    }

    @Override
    public int dpToPx(Context context, float dp) {
        return delegate.dpToPx(context, dp);
    }

    @Override
    public int getScreenWidth(Context context) {
        return delegate.getScreenWidth(context);
    }

    @Override
    public boolean hasPermission(Context context, String permission) {
        return delegate.hasPermission(context, permission);
    }

    @Override
    public void saveToFile(File filePath) throws IOException {
        delegate.saveToFile(filePath);
    }

    @Override
    public void closeQuietly(Closeable closable) {
        delegate.closeQuietly(closable);
    }

    @Override
    public String getStringPref(Context context, String prefName, String defaultValue) {
        return delegate.getStringPref(context, prefName, defaultValue);
    }

    @Override
    public int getIntPref(Context context, String name, int defaultValue) {
        return delegate.getIntPref(context, name, defaultValue);
    }

    @Override
    public void putLongPref(Context context, String name, long value) {
        delegate.putLongPref(context, name, value);
    }

    /**
     * Does not forward: the second argument goes to ToastUtils.showToastRes as a resource ID and
     * the third as the toast length, although the interface names them duration and flags.
     */
    @Override
    public void adjustLayout(Context context, int resId, int length) {
        ToastUtils.showToastRes(context, resId, length);
    }

    /**
     * The default arrives as a float but the result is a double, so a default such as 0.1f comes
     * back as about 0.10000000149 if the delegate returns it unchanged.
     */
    @Override
    public double getDoubleConfig(String key, float defaultValue) {
        return delegate.getDoubleConfig(key, defaultValue);
    }

    @Override
    public int parseInt(String str) {
        return delegate.parseInt(str);
    }

    @Override
    public long getLongValue(String key, long defaultValue) {
        return delegate.getLongValue(key, defaultValue);
    }

    @Override
    public String formatFloat(float value) {
        return delegate.formatFloat(value);
    }

    @Override
    public String formatBoolean(boolean value) {
        return delegate.formatBoolean(value);
    }

    /**
     * Forwarded as is; the wrapper keeps no listener list of its own, so registrations live only
     * in the delegate.
     */
    @Override
    public void registerActivityListener(ForegroundListener listener) {
        delegate.registerActivityListener(listener);
    }

    /**
     * Likewise for tasks: queueing and any use of the task's Priority happen entirely in the
     * delegate.
     */
    @Override
    public void addTask(PriorityTask task) {
        delegate.addTask(task);
    }

    @Override
    public int clamp(int value, int min, int max) {
        return delegate.clamp(value, min, max);
    }

    @Override
    public boolean isRooted() {
        return delegate.isRooted();
    }

    @Override
    public void addRequest(CustomHttpRequest request) {
        delegate.addRequest(request);
    }

    @Override
    public boolean isTimeout(long timestamp) {
        return delegate.isTimeout(timestamp);
    }
}
