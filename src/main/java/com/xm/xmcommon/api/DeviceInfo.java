/*
 * Contract through which the host supplies app identity, channel, device identifiers, extra values
 * and a debug flag.
 */
package com.xm.xmcommon.api;

import java.util.Map;

public interface DeviceInfo {
    String getAppKey();

    String getAppName();

    String getVersionName();

    String getPackageName();

    String getChannel();

    String getImei();

    String getOaid();

    Map<String, String> getExtras();

    /** 是否是debug版本 */
    boolean isDebug();
}
