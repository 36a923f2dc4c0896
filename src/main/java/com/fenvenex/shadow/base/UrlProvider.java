/*
 * Implemented by the app. ShadowSdk falls back to its built-in EndpointUrls only for getHbaseUrl
 * and getMaterialUrl, and passes every other value through as is, null included.
 */
package com.fenvenex.shadow.base;

/**
 * Endpoints of the ad platform. ShadowSdk hands each one out through the AppEnvironment getter
 * its callers use.
 */
public interface UrlProvider {
    String getConfigUrl();
    String getUserDataUrl();
    String getAreaCodeUrl();
    String getUserSphereUrl();
    String getMaterialUrl();
    String getBackupUrl();
    String getReportUrl();
    String getHbaseUrl();
    String getNewRequestUrl();
    String getReturnUrl();
    String getShowUrl();
    String getClickUrl();
    String getAdDataUrl();
    String getAppListUrl();
    String getTriggerUrl();
    String getFinalPlayUrl();
}
