package app.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import app.cell.CellCollector;

import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.base.Priority;
import com.fenvenex.shadow.base.PriorityTask;

import java.io.File;
import java.io.FilenameFilter;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;

public class CellInfoUtils {
    private static String androidId = null;
    private static String userAgent = null;
    private static String imei = null;
    private static String imsi = null;
    private static String macAddress = null;
    private static int screenWidth = 0;
    private static int screenHeight = 0;
    private static int densityDpi = 0;
    private static float density = 0;
    private static long lastBsUploadTime = 0;
    /**
     * Values listed here are rejected by isValidAndroidId even though they are non-blank. The
     * stored value is then re-read from Settings.
     */
    private static final List<String> invalidAndroidIds = new ArrayList<>();
    private static boolean checkedRoot = false;
    private static boolean rooted = false;

    static {
        invalidAndroidIds.add("9774d56d682e549c");
        invalidAndroidIds.add("0123456789abcdef");
        invalidAndroidIds.add("a5f5faddde9e9f02");
        invalidAndroidIds.add("8e17f7422b35fbea");
    }

    public static String getAndroidId(Context context) {
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        // Order: memory, then prefs, then Settings.Secure. A value read from Settings is persisted
        // even if it is itself in the invalid list.
        androidId = PrefsUtil.getString3(context, "xm_androidId", null);
        if (!isValidAndroidId(androidId)) {
            try {
                androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
                PrefsUtil.putString2(context, "xm_androidId", androidId);
            } catch (Exception ignored) {
            }
        }
        return androidId;
    }

    public static String getUserAgent(Context context) {
        if (!TextUtils.isEmpty(userAgent)) {
            return userAgent;
        }
        userAgent = PrefsUtil.getString3(context, "xm_userAgent", null);
        // A non-blank stored value wins over the system property.
        if (!DelegatingEnvironment.getInstance().isBlank(userAgent)) {
            return userAgent;
        }
        try {
            // The value read here is persisted, and later calls return it from prefs. On an
            // exception the literal string "null" is returned and kept in memory.
            userAgent = System.getProperty("http.agent");
            PrefsUtil.putString2(context, "xm_userAgent", userAgent);
        } catch (Exception e) {
            userAgent = "null";
        }
        return userAgent;
    }

    public static String getImei(Context context) {
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        // A cached non-empty value is returned without checking permission again.
        imei = PrefsUtil.getString3(context, "xm_imei", null);
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        try {
            // The device id is read only when indexOfKey returns 0 for READ_PHONE_STATE. Otherwise
            // imei stays as loaded from prefs.
            if (DelegatingEnvironment.getInstance().indexOfKey(context, "android.permission.READ_PHONE_STATE") == 0) {
                imei = ((TelephonyManager) context.getSystemService("phone")).getDeviceId();
                PrefsUtil.putString2(context, "xm_imei", imei);
            }
        } catch (Exception ignored) {
        }
        return imei;
    }

    public static int getScreenWidth(Context context) {
        // Width and height are cached together. Whichever getter runs first decides the source:
        // plain metrics here, real metrics in getScreenHeight. The other getter then reuses those
        // numbers.
        if (screenWidth <= 0) {
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        }
        return screenWidth;
    }

    public static int getScreenHeight(Context context) {
        if (screenHeight <= 0) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService("window");
            // From API 17, real metrics include system decorations such as the navigation bar.
            if (Build.VERSION.SDK_INT >= 17) {
                wm.getDefaultDisplay().getRealMetrics(dm);
            } else {
                wm.getDefaultDisplay().getMetrics(dm);
            }
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        }
        return screenHeight;
    }

    public static int getDensityDpi(Context context) {
        // Zero or below means not yet read. It is fetched once and then served from memory.
        if (densityDpi > 0) {
            return densityDpi;
        }
        densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        return densityDpi;
    }

    public static float getDensity(Context context) {
        if (density > 0.0f) {
            return density;
        }
        density = context.getResources().getDisplayMetrics().density;
        return density;
    }

    /**
     * Any failure or blank result yields "02:00:00:00:00:00". A cached non-empty value, including
     * the literal "null", is returned as is.
     */
    public static String getMacAddress(Context context) {
        if (!TextUtils.isEmpty(macAddress)) {
            return macAddress;
        }
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService("wifi");
            WifiInfo info = null;
            if (wifi != null) {
                info = wifi.getConnectionInfo();
            }
            // Nothing is read when WifiManager or its connection info is unavailable, on every API
            // level.
            if (info != null) {
                // From API 23 the hardware address is read from the wlan0 interface instead of
                // WifiInfo.
                if (Build.VERSION.SDK_INT >= 23) {
                    List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
                    Iterator<NetworkInterface> iterator = all.iterator();
                    while (iterator.hasNext()) {
                        NetworkInterface nif = iterator.next();
                        if (nif.getName().equalsIgnoreCase("wlan0")) {
                            byte[] macBytes = nif.getHardwareAddress();
                            if (macBytes == null) {
                                macAddress = "null";
                            } else {
                                StringBuilder res1 = new StringBuilder();
                                int len = macBytes.length;
                                for (int index = 0; index < len; index++) {
                                    // Each byte becomes two uppercase hex digits plus a colon. For
                                    // example {0x00, 0x1A, (byte) 0xFF} gives "00:1A:FF:", and the
                                    // trailing colon is removed below.
                                    res1.append(String.format("%02X:", Byte.valueOf(macBytes[index])));
                                }
                                if (res1.length() > 0) {
                                    res1.deleteCharAt(res1.length() - 1);
                                }
                                macAddress = res1.toString();
                            }
                            break;
                        }
                    }
                } else {
                    macAddress = info.getMacAddress();
                }
            }
        } catch (Exception ignored) {
        }
        if (DelegatingEnvironment.getInstance().isBlank(macAddress)) {
            macAddress = "02:00:00:00:00:00";
        }
        return macAddress;
    }

    public static String getImsi(Context context) {
        if (!TextUtils.isEmpty(imsi)) {
            return imsi;
        }
        try {
            // Cached only in memory, never persisted. While the result is empty or null, each call
            // queries again.
            imsi = ((TelephonyManager) context.getApplicationContext().getSystemService("phone")).getSubscriberId();
        } catch (Exception ignored) {
        }
        return imsi;
    }

    public static String getBaseStationInfo(Context context) {
        return getBaseStationInfo2(context);
    }

    /**
     * Returns the cells collected so far as a JSON array string, or "" when there are none. The
     * listening task scheduled below only affects later calls.
     */
    public static String getBaseStationInfo2(final Context context) {
        JSONArray array = CellCollector.getInstance(context).getCellsJson();
        String str = "";
        if (array != null && array.length() > 0) {
            str = array.toString();
        }
        // At most one restart every 600000 ms (10 minutes). lastBsUploadTime starts at 0, so the
        // first call always schedules one.
        if (System.currentTimeMillis() - lastBsUploadTime > 600000) {
            lastBsUploadTime = System.currentTimeMillis();
            DelegatingEnvironment.getInstance().addTask(new PriorityTask() {
                @Override
                public Priority getPriority() {
                    return Priority.LOW;
                }

                @Override
                public void run() {
                    CellCollector.getInstance(context).startListening();
                }

                @Override
                public String getTaskName() {
                    return "BS";
                }
            });
        }
        return str;
    }

    public static boolean isRooted(Context context) {
        // The root check runs once per process, and its result is reused afterwards.
        if (checkedRoot) {
            return rooted;
        }
        boolean z = RootChecker.isRooted();
        rooted = z;
        checkedRoot = true;
        return z;
    }

    /**
     * Blank values, as judged by isBlank, and the listed values are invalid.
     */
    public static boolean isValidAndroidId(String androidId2) {
        if (DelegatingEnvironment.getInstance().isBlank(androidId2)) {
            return false;
        }
        if (invalidAndroidIds.contains(androidId2)) {
            return false;
        }
        return true;
    }

    /**
     * Every path returns at least 1.
     */
    public static int getCpuCount() {
        if (Build.VERSION.SDK_INT >= 17) {
            return Math.max(Runtime.getRuntime().availableProcessors(), 1);
        }
        try {
            // Before API 17, counts the entries named cpu followed by digits, such as cpu0 and
            // cpu1. A missing directory, a null listing or any error gives 1.
            File cpuInfoDir = new File("/sys/devices/system/cpu/");
            if (!cpuInfoDir.exists()) {
                return 1;
            }
            File[] cores = cpuInfoDir.listFiles(new FilenameFilter() {
                private Pattern pattern = Pattern.compile("^cpu[0-9]+$");

                @Override
                public boolean accept(File dir, String name) {
                    return this.pattern.matcher(name).matches();
                }
            });
            if (cores != null) {
                return Math.max(cores.length, 1);
            }
            return 1;
        } catch (Throwable th) {
            return 1;
        }
    }
}
