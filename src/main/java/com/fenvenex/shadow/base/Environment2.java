/*
 * Host-side callback handed to ShadowSdk.create and returned by its getCallback. ShadowSdk itself
 * reads getUserId and passes the whole object to AdvParams for the per-type timeouts. Other
 * getters are read by whoever takes it from getCallback.
 */
package com.fenvenex.shadow.base;

import java.util.Map;

/**
 * Host callback: account and app values, request headers and switches the host decides.
 */
public interface Environment2 {
    String getAppId();
    Map<String, String> getHeaders();
    boolean isFilterEnabled();
    boolean isNetworkLocationOnly();
    /** Timeouts in seconds for ad types 1, 2 and 5 (see AdvParams.getTimeout). */
    long getPrimaryTimeoutSeconds();
    long getSecondaryTimeoutSeconds();
    long getTertiaryTimeoutSeconds();
    String getAaid();
    String getAccId();
    String getMuid();
    String getQid();
    String getTypeId();
    String getTtAccId();
    String getOaid();
    String getUserInfo();
    String getIsTourist();
    String getAppQid();
    String getAppCqid();
    String getAppTypeId();
    String getAppVers();
    String getAppVersInt();
    String getSoftName();
    String getSoftType();
    /**
     * When create got no Environment2, ShadowSdk.getUserId returns null instead of calling this.
     */
    String getUserId();
    String getToken();
    String getDeviceId();
    String getAndroidId();
    String getBrand();
    String getTimeZone();
    String getLanguage();
    String getScreenSize();
    String getNetworkType();
    String getChannel();
    String getSubChannel();
    String getUserAgent();
    boolean isVideoPlayerReady();
    boolean isPrivacyRestricted();
    boolean isDebug();
}
