/*
 * Implements DeviceInfo with fixed empty answers: every String getter and getExtras return null
 * and isDebug returns false, so code given this source must handle null for each field.
 */
package com.xm.xmcommon.api.stub;

import com.xm.xmcommon.api.DeviceInfo;

import java.util.Map;

public class NullInfoSource implements DeviceInfo {

    @Override
    public String getChannel() {
        return null;
    }

    @Override
    public String getImei() {
        return null;
    }

    @Override
    public String getOaid() {
        return null;
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public String getAppKey() {
        return null;
    }

    @Override
    public String getAppName() {
        return null;
    }

    @Override
    public String getVersionName() {
        return null;
    }

    @Override
    public String getPackageName() {
        return null;
    }

    /**
     * Returns null rather than an empty map, so iterating the result without a null check throws
     * NullPointerException.
     */
    @Override
    public Map<String, String> getExtras() {
        return null;
    }
}
