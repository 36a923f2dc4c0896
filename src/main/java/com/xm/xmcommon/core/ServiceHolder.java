/*
 * Holds the DeviceInfo taken from the config's getErrorListener and falls back to a NullInfoSource
 * created on first use, so getService never returns null.
 */
package com.xm.xmcommon.core;

import com.xm.xmcommon.CommonConfig;
import com.xm.xmcommon.api.DeviceInfo;
import com.xm.xmcommon.api.stub.NullInfoSource;

public class ServiceHolder {
    private static DeviceInfo service;

    /**
     * A null config keeps the current service. A non-null config replaces it, even with null,
     * which getService then turns into the fallback.
     */
    public static void initService(CommonConfig config) {
        if (config == null) {
            return;
        }
        service = config.getErrorListener();
    }

    public static DeviceInfo getService() {
        if (service == null) {
            service = new NullInfoSource();
        }
        return service;
    }
}
