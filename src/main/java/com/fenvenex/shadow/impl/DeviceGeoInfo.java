/*
 * Every getter reads the device again on each call, and nothing is cached here, so values can
 * change between calls. Alias getters delegate to one source getter, which keeps each spelling
 * pair equal. Reads go through the app's helper classes and the platform's Build, PackageManager
 * and Configuration. ShadowSdk passes its Application as the context.
 */
package com.fenvenex.shadow.impl;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.fenvenex.shadow.base.GeoInfo;
import com.pelraria.lib.common.b.NetworkUtils;

import app.util.ApkInstaller;
import app.util.CellInfoUtils;
import app.util.FormatUtils;
import app.util.LatLng;
import app.util.LocationHelper;

/**
 * GeoInfo read from the device itself, used when the host hands in none. Region names and the
 * platform's history ids have no source on the device and stay null.
 */
public class DeviceGeoInfo implements GeoInfo {
    private final Context context;

    public DeviceGeoInfo(Context context) {
        this.context = context;
    }

    @Override public String getUserAgent() { return CellInfoUtils.getUserAgent(context); }
    @Override public String getImei() { return CellInfoUtils.getImei(context); }
    @Override public String getImsi() { return CellInfoUtils.getImsi(context); }
    /**
     * The device id is the Android ID, and getUniqueId reuses it.
     */
    @Override public String getDeviceId() { return CellInfoUtils.getAndroidId(context); }
    @Override public String getUniqueId() { return getDeviceId(); }
    @Override public String getMac() { return CellInfoUtils.getMacAddress(context); }
    /**
     * Fixed values: the OS is always "Android", and getDeviceType always gives "1".
     */
    @Override public String getOs() { return "Android"; }
    @Override public String getOsVersion() { return Build.VERSION.RELEASE; }
    @Override public String getAndroidVersion() { return getOsVersion(); }
    /**
     * getModel and getDevice both return Build.MODEL.
     */
    @Override public String getModel() { return Build.MODEL; }
    @Override public String getDevice() { return Build.MODEL; }
    @Override public String getVendor() { return Build.MANUFACTURER; }
    @Override public String getDeviceBrand() { return Build.BRAND; }
    @Override public String getDeviceType() { return "1"; }
    @Override public String getNetwork() { return NetworkUtils.getNetworkTypeName(context); }
    @Override public int getNetworkType() { return NetworkUtils.getNetworkTypeCode(context); }

    @Override
    public int getOperatorType() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM operator code (MCC followed by MNC) is parsed as a number, so "31026" gives
        // 31026. Without a telephony service the result is 0.
        return tm == null ? 0 : FormatUtils.parseInt(tm.getSimOperator());
    }

    @Override public String getBaseStation() { return CellInfoUtils.getBaseStationInfo(context); }
    @Override public String getPackageName() { return context.getPackageName(); }
    @Override public String getInstallTime() { return ApkInstaller.getInstallTime(context); }
    @Override public String getAppVer() { return ApkInstaller.getVersionName(context); }
    @Override public String getAppVersion() { return getAppVer(); }
    @Override public String getVersion() { return getAppVer(); }

    @Override
    public String getAppVerInt() {
        try {
            // versionCode as text, for example "57". Any lookup failure gives null instead of
            // throwing.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return String.valueOf(info.versionCode);
        } catch (Exception e) {
            return null;
        }
    }

    @Override public String getObatchId() { return null; }
    @Override public String getExtraParam() { return null; }
    /**
     * Built from the two screen getters below: 1080 and 2340 give "1080*2340".
     */
    @Override public String getPixel() { return getScreenWidth() + "*" + getScreenHeight(); }
    @Override public int getScreenWidth() { return CellInfoUtils.getScreenWidth(context); }
    @Override public int getScreenHeight() { return CellInfoUtils.getScreenHeight(context); }
    /**
     * Device size is the same as screen size here.
     */
    @Override public int getDeviceWidth() { return getScreenWidth(); }
    @Override public int getDeviceHeight() { return getScreenHeight(); }
    @Override public float getDensity() { return CellInfoUtils.getDensity(context); }
    @Override public int getDip() { return CellInfoUtils.getDensityDpi(context); }
    /**
     * Configuration orientation constant: 1 is portrait, 2 is landscape.
     */
    @Override public int getOrientation() { return context.getResources().getConfiguration().orientation; }
    /**
     * getIs has no device source and returns null; isYueyu is always false.
     */
    @Override public String getIs() { return null; }
    @Override public boolean isYueyu() { return false; }

    @Override
    public float getLat() {
        // Each coordinate does its own LocationHelper lookup, so latitude and longitude can come
        // from two different reads. No location gives 0, which a caller cannot tell apart from a
        // real zero coordinate.
        LatLng latLng = LocationHelper.getLatLng(context);
        return latLng == null ? 0 : latLng.latitude;
    }

    @Override
    public float getLng() {
        LatLng latLng = LocationHelper.getLatLng(context);
        return latLng == null ? 0 : latLng.longitude;
    }

    @Override public float getLatitude() { return getLat(); }
    @Override public float getLongitude() { return getLng(); }
    /**
     * Read separately from the coordinates, so it need not match the reading they came from.
     */
    @Override public long getCoordTime() { return LocationHelper.getCachedLocationTime(context); }
    /**
     * From here on the values have no device source: they are null, and the spelling aliases
     * return their null partners.
     */
    @Override public String getSrcPlat() { return null; }
    @Override public String getSrcQid() { return null; }
    @Override public String getPosition() { return null; }
    @Override public String getPositionName() { return null; }
    @Override public String getCountry() { return null; }
    @Override public String getCountryName() { return null; }
    @Override public String getProvince() { return null; }
    @Override public String getProvinceName() { return null; }
    @Override public String getCity() { return null; }
    @Override public String getCityName() { return null; }
    @Override public String getClientStation() { return null; }
    @Override public String getHispid() { return null; }
    @Override public String getHisPid() { return getHispid(); }
    @Override public String getHispidc() { return null; }
    @Override public String getHisPidc() { return getHispidc(); }
    @Override public String getHiscid() { return null; }
    @Override public String getHisCid() { return getHiscid(); }
    @Override public String getHiscidc() { return null; }
    @Override public String getHisCidc() { return getHiscidc(); }
}
