/*
 * Reports the device's connectivity as an int code for the active network. The codes are 0 for
 * none, 100 for Wi-Fi, 2, 3 or 4 for mobile generations, 1 for other mobile and 999 for other
 * transports. It also gives a name for that code and two boolean checks. Codes come from
 * ConnectivityManager's active NetworkInfo, and for mobile networks from TelephonyManager's
 * network type.
 */
package com.pelraria.lib.common.b;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络相关
 */
public class NetworkUtils {
    /**
     * Only NONE and WIFI are public; the other codes are visible to callers only as the numbers
     * getNetworkTypeCode returns.
     */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 100;
    private static final int NETWORK_2G = 2;
    private static final int NETWORK_3G = 3;
    private static final int NETWORK_4G = 4;
    private static final int NETWORK_MOBILE = 1;
    private static final int NETWORK_UNKNOWN = 999;

    /**
     * NETWORK_MOBILE is named unknown, while NETWORK_NONE and NETWORK_UNKNOWN fall through and
     * keep the text null.
     */
    public static String getNetworkTypeName(Context context) {
        String net = "null";
        int netType = getNetworkTypeCode(context);
        switch (netType) {
            case NetworkUtils.NETWORK_2G:
                net = "2g";
                break;
            case NetworkUtils.NETWORK_3G:
                net = "3g";
                break;
            case NetworkUtils.NETWORK_4G:
                net = "4g";
                break;
            case NetworkUtils.NETWORK_MOBILE:
                net = "unknown";
                break;
            case NetworkUtils.NETWORK_WIFI:
                net = "wifi";
                break;
        }
        return net;
    }

    /**
     * Unlike the boolean checks, this assumes a non-null context and ConnectivityManager. A
     * network that exists but is not connected counts as NETWORK_NONE.
     */
    public static int getNetworkTypeCode(Context context) {
        int netType = NETWORK_NONE;
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            netType = NETWORK_NONE;
        } else {
            int nType = networkInfo.getType();
            if (nType == ConnectivityManager.TYPE_WIFI) {
                netType = NETWORK_WIFI;
            } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                netType = getMobileNetworkType(context);
            } else {
                netType = NETWORK_UNKNOWN;
            }
        }
        return netType;
    }

    /**
     * Uses isAvailable rather than isConnected, so it can be true for a network that
     * getNetworkTypeCode reports as NETWORK_NONE.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
                return activeNetwork != null && activeNetwork.isAvailable();
            }
        }
        return false;
    }

    /**
     * Asks for the Wi-Fi network by type, so it reflects Wi-Fi even when another network is the
     * active one.
     */
    public static boolean isWifiConnected(Context context) {
        if (context != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo wifiNetwork = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                return wifiNetwork != null && wifiNetwork.isConnected();
            }
        }
        return false;
    }

    /**
     * LTE maps to 4G, the GPRS, EDGE, CDMA, 1xRTT and IDEN types to 2G, and the UMTS, HSPA-family,
     * EVDO and EHRPD types to 3G. Any type not listed here gives NETWORK_MOBILE.
     */
    private static int getMobileNetworkType(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        switch (tm.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_LTE: // LTE
                return NETWORK_4G;
            case TelephonyManager.NETWORK_TYPE_GPRS: // GPRS
            case TelephonyManager.NETWORK_TYPE_EDGE: // EDGE
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS: // WCDMA
            case TelephonyManager.NETWORK_TYPE_HSDPA: // HSDPA
            case TelephonyManager.NETWORK_TYPE_HSPA: // HSPA
            case TelephonyManager.NETWORK_TYPE_EVDO_0: // EVDO_0
            case TelephonyManager.NETWORK_TYPE_HSUPA: // HSUPA
            case TelephonyManager.NETWORK_TYPE_EVDO_A: // EVDO_A
            case TelephonyManager.NETWORK_TYPE_EVDO_B: // EVDO_B
            case TelephonyManager.NETWORK_TYPE_EHRPD: // EHRPD
            case TelephonyManager.NETWORK_TYPE_HSPAP: // HSPAP
                return NETWORK_3G;
            default:
                return NETWORK_MOBILE;
        }
    }


}
