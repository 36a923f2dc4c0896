/*
 * Resolves two device identifiers and caches them in PrefsStore2. getImei reads the cached value
 * first, then queries TelephonyManager when READ_PHONE_STATE is granted, and stores only values
 * that pass isValidImei. getAndroidId also prefers the cache and then Settings.Secure; when that
 * yields an invalid value, it falls back to a random id that getOrCreateUid persists once. The two
 * missing checks look only at the cached entries.
 */
package com.xm.xmcommon.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.xm.xmcommon.business.storage.PrefsStore2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 获取设备标识：imei,androidid
 */

public class DeviceIdUtil {
    /**
     * Android id values that isValidAndroidId rejects; matching is exact and case-sensitive.
     */
    private static final List<String> knownInvalidIds = new ArrayList<>();

    static {
        knownInvalidIds.add("9774d56d682e549c");
        knownInvalidIds.add("0123456789abcdef");
        knownInvalidIds.add("a5f5faddde9e9f02");
        knownInvalidIds.add("8e17f7422b35fbea");
    }

    /**
     * 获取imei
     *
     * @return
     */
    public static String getImei(Context context) {
        // Above API 28 no lookup is made at all, not even of the cache, so the result there is
        // always null.
        if (Build.VERSION.SDK_INT > 28) {
            return null;
        }
        String imei = PrefsStore2.getInstance().getString("key_ime", null);
        if (isValidImei(imei)) {
            return imei;
        }
        try {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(
                        Context.TELEPHONY_SERVICE);
                // Without the permission, imei keeps the cached value, which has already failed
                // validation, so the method returns null.
                imei = telephonyManager.getDeviceId();
            }
            if (isValidImei(imei)) {
                saveImei(imei);
                return imei;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取AndroidId
     *
     * @param context
     * @return
     */
    public static String getAndroidId(Context context) {
        String androidId = PrefsStore2.getInstance().getString("key_android_id", null);
        if (isValidAndroidId(androidId)) {
            return androidId;
        }
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // The raw value is saved even when it is invalid; the check below then overwrites it
            // with the fallback id.
            saveAndroidId(androidId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isValidAndroidId(androidId)) {
            // The fallback uid is also stored under its own key, so later calls reuse it even
            // after the android id entry is overwritten.
            androidId = getOrCreateUid();
            saveAndroidId(androidId);
        }
        return androidId;
    }

    public static boolean isValidImei(String imei) {
        if (TextUtils.isEmpty(imei)) {
            return false;
        }
        if ("null".equals(imei)) {
            return false;
        }
        // Strings of one or two characters are rejected before the repeat check.
        if (imei.length() < 3) {
            return false;
        }
        int i = 0;
        // Counts adjacent equal characters. A string of one repeated character has length-1 such
        // pairs and is rejected: "0000" gives 3 of 3, while "0001" gives 2 of 3 and passes.
        for (int index = 0; index < imei.length() - 1; index++) {
            if (imei.charAt(index) == imei.charAt(index + 1)) {
                i++;
            }
        }

        return i != imei.length() - 1;
    }

    public static boolean isValidAndroidId(String androidId) {
        if (TextUtils.isEmpty(androidId)) {
            return false;
        }
        if ("null".equals(androidId)) {
            return false;
        }
        return !knownInvalidIds.contains(androidId);
    }

    private static String getOrCreateUid() {
        String uid = PrefsStore2.getInstance().getString("key_device_uid", null);
        if (TextUtils.isEmpty(uid)) {
            uid = generateUid();
            PrefsStore2.getInstance().putString("key_device_uid", uid);
        }
        return uid;
    }

    private static String generateUid() {
        UUID uuid = UUID.randomUUID();
        // Produces "sdk" followed by 32 hex digits, which is the UUID with its four hyphens
        // removed.
        return "sdk" + uuid.toString().replace("-", "");
    }

    public static void saveImei(String imei) {
        PrefsStore2.getInstance().putString("key_ime", imei);
    }

    public static void saveAndroidId(String androidId) {
        PrefsStore2.getInstance().putString("key_android_id", androidId);
    }

    /**
     * An empty value or the literal text "null" counts as missing.
     */
    public static boolean isImeMissing() {
        return StringUtil.isEmptyOrNull(PrefsStore2.getInstance().getString("key_ime", null));
    }

    public static boolean isAndroidIdMissing() {
        return StringUtil.isEmptyOrNull(PrefsStore2.getInstance().getString("key_android_id", null));
    }
}
