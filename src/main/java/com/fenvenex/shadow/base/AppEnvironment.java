/*
 * Declares the one contract the SDK uses for device and app identifiers, network state, stored
 * preferences, config lookups, formatting and file helpers, and shared objects such as the main
 * Handler, image loader, request signer and callback. DelegatingEnvironment implements it by
 * forwarding to a ShadowSdk, and its static getInstance is how other code, such as AdLog, reaches
 * the active implementation.
 */
package com.fenvenex.shadow.base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import app.net.http.request.CustomHttpRequest;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public interface AppEnvironment {
    /** 移动设备信息 */
    String getMacAddress();
    
    /** 设备序列号 */
    String getSerialNumber();
    
    /** 设备IMEI */
    String getDeviceId();
    
    /** Android ID */
    String getAndroidId();
    
    /** 设备品牌 */
    String getBrand();
    
    /** 设备型号 */
    String getModel();
    
    /** 设备制造商 */
    String getManufacturer();
    
    /** Android版本 */
    String getOsVersion();
    
    /** 屏幕分辨率 */
    String getResolution();
    
    /** 语言 */
    String getLanguage();
    
    /** 国家 */
    String getCountry();
    
    /** 是否已root */
    boolean isRooted();
    
    /** 应用信息 */
    String getAppName();
    
    /** 应用key */
    String getAppKey();
    
    /** 应用版本 */
    String getAppVersion();
    
    /** SDK版本 */
    String getSdkVersion();
    
    /** 渠道号 */
    String getAppChannel();
    
    /** 包名 */
    String getPackageName();
    
    /** 网络是否可用 */
    boolean isNetworkAvailable();
    
    /** 是否夜间模式（通知用深色布局） */
    boolean isNightMode(Context context);
    
    /** 网络类型 */
    int getNetworkType();
    
    /** 运行时数据 */
    String getSessionId();
    String getUserId();
    String getRegion();
    long getCurrentTime();
    
    /** 渠道信息 */
    String getOaid();
    
    /** 获取上下文 */
    Context getContext();
    
    /** 主线程Handler */
    Handler getMainHandler();
    
    Map<String, String> getHeaders();
    
    /**
     * The returned object exposes signParams and signUrl, each mapping its input to a signed
     * output.
     */
    RequestSigner getParamProcessor();
    
    /** 配置 */
    GeoInfo getConfig();
    
    Environment2 getCallback();
    
    ImageLoader getImageLoader();
    
    /**
     * The next four read config by key with a fallback; getDoubleConfig takes a float default but
     * returns a double.
     */
    long getLongValue(String key, long defaultValue);
    String getStringValue(String key, String defaultValue);
    String unwrapValue(String value);
    double getDoubleConfig(String key, float defaultValue);
    /**
     * The preference methods all take a Context, unlike the config getters above, which take only
     * a key.
     */
    int getIntPref(Context context, String key, int defaultValue);
    long getLongPref(Context context, String key, long defaultValue);
    String getStringPref(Context context, String key, String defaultValue);
    void putIntPref(Context context, String key, int value);
    void putLongPref(Context context, String key, long value);
    void putStringPref(Context context, String key, String value);
    void removePref(Context context, String key);
    /**
     * clearPref takes a key just like removePref; DelegatingEnvironment forwards both without
     * change.
     */
    void clearPref(Context context, String key);
    /**
     * Distinct from DelegatingEnvironment's static flag: that flag only records that init was
     * entered, while this is answered by the implementation.
     */
    boolean isInitialized();
    boolean isReleaseBuild();
    boolean isMainProcess();
    boolean hasPermission(Context context, String permission);
    int dpToPx(Context context, float dp);
    int getScreenWidth(Context context);
    String encodeUrl(String url);
    String formatBoolean(boolean value);
    String formatTime(long time);
    String formatInt(int value);
    String formatFloat(float value);
    int parseInt(String value);
    int indexOfKey(Context context, String key);
    boolean isValidKey(String key);
    boolean isExpired(long timestamp);
    boolean isTimeout(long timestamp);
    /**
     * DelegatingEnvironment does not forward this; it shows a toast, using the second argument as
     * a resource ID and the third as the length.
     */
    void adjustLayout(Context context, int duration, int flags);
    void closeQuietly(Closeable closeable);
    void saveToFile(File file) throws IOException;
    void deleteFile(File file) throws IOException;
    /**
     * DelegatingEnvironment also answers this itself, with StorageUtils' video cache directory.
     */
    File getCacheDir(Context context);
    List<File> listFiles(File dir);
    /**
     * AdLog relies on this to treat an unread device ID as missing.
     */
    boolean isBlank(String value);
    String joinPath(String a, String b);
    void registerActivityListener(ForegroundListener listener);
    void addTask(PriorityTask task);
    long toMillis(int seconds);
    int getColorRes(Context context, int resId);
    Activity getTopActivity();
    boolean isActivityValid(Activity activity);
    void addRequest(CustomHttpRequest request);
    void reportEvent(String event);
    String getMetaData(Context context, String key);
    String getAppMetaData(Context context, String key);
    float getFloatDimension(Context context, int resId);
    int clamp(int value, int min, int max);
}
