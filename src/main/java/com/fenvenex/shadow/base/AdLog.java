/*
 * Gates every log call on whether the device's IMEI, read through CellInfoUtils and cached,
 * appears in a fixed set of device IDs. On any other device, or while the ID cannot be read, all
 * output is dropped.
 */
package com.fenvenex.shadow.base;

import android.util.Log;

import app.util.CellInfoUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * 日志工具类
 */
public class AdLog {
    private static final String tag = "l";
    /**
     * The device IDs for which isDebugEnabled returns true; filled once in the static block.
     */
    private static Set<String> debugDevices = new HashSet<>();
    /**
     * Stays null or blank until a read succeeds, so every call retries the read until one works.
     */
    private static String cachedDeviceId;

    static {
        debugDevices.add("860000000000001");
        debugDevices.add("860000000000002");
    }

    public static void debug(String message) {
        if (isDebugEnabled()) {
            Log.d(tag, message);
        }
    }

    /**
     * The tag parameter shadows the class field, so callers choose their own tag in these
     * overloads.
     */
    public static void debug(String tag, String message) {
        if (isDebugEnabled()) {
            Log.d(tag, message);
        }
    }

    public static void debug(String tag, String message, Throwable e) {
        if (isDebugEnabled()) {
            Log.d(tag, message, e);
        }
    }

    public static void error(String tag, String message, Throwable throwable) {
        if (isDebugEnabled()) {
            Log.e(tag, message, throwable);
        }
    }

    public static boolean isEnabled() {
        return isDebugEnabled();
    }

    /** 仅对白名单中的设备输出日志 */
    private static boolean isDebugEnabled() {
        // Requires DelegatingEnvironment.init to have run, since getInstance returns null before
        // then.
        if (DelegatingEnvironment.getInstance().isBlank(cachedDeviceId)) {
            try {
                cachedDeviceId = CellInfoUtils.getImei(DelegatingEnvironment.getInstance().getContext());
            } catch (Exception e) {
                // 读取失败时保持未缓存，下次再试
            }
        }
        return !DelegatingEnvironment.getInstance().isBlank(cachedDeviceId) && debugDevices.contains(cachedDeviceId);
    }
}
