/*
 * Supplied by the host, or built as DeviceGeoInfo when the host passes null to ShadowSdk.create;
 * getConfig returns whichever is in use. ShadowSdk reads the network type, the package name, the
 * region and position names, the client station, getHispidc and getHiscidc from it, and hands them
 * out under its own getter names.
 */
package com.fenvenex.shadow.base;

/**
 * Device, app and location values sent with every report and ad request. Pairs that differ only
 * in spelling (getLat/getLatitude, getHispid/getHisPid, ...) give the same value.
 */
public interface GeoInfo {
    String getUserAgent();
    String getImei();
    String getImsi();
    String getDeviceId();
    String getUniqueId();
    String getMac();
    String getOs();
    String getOsVersion();
    String getAndroidVersion();
    String getModel();
    String getDevice();
    String getVendor();
    String getDeviceBrand();
    String getDeviceType();
    String getNetwork();
    int getNetworkType();
    int getOperatorType();
    String getBaseStation();
    String getPackageName();
    String getInstallTime();
    String getAppVer();
    String getAppVersion();
    String getAppVerInt();
    String getVersion();
    String getObatchId();
    String getExtraParam();
    /**
     * DeviceGeoInfo builds it as width*height, for example 1080*2340.
     */
    String getPixel();
    int getScreenWidth();
    int getScreenHeight();
    int getDeviceWidth();
    int getDeviceHeight();
    float getDensity();
    int getDip();
    int getOrientation();
    String getIs();
    boolean isYueyu();
    /**
     * DeviceGeoInfo returns 0 for both coordinates when no location is known.
     */
    float getLat();
    float getLng();
    float getLatitude();
    float getLongitude();
    long getCoordTime();
    String getSrcPlat();
    String getSrcQid();
    String getPosition();
    String getPositionName();
    String getCountry();
    String getCountryName();
    String getProvince();
    String getProvinceName();
    String getCity();
    String getCityName();
    String getClientStation();
    String getHispid();
    String getHisPid();
    String getHispidc();
    String getHisPidc();
    String getHiscid();
    String getHisCid();
    String getHiscidc();
    String getHisCidc();
}
