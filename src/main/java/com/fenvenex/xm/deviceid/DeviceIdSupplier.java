/*
 * Reports whether an OAID can be had here and delivers it to a DeviceIdCallback.
 */
package com.fenvenex.xm.deviceid;

public interface DeviceIdSupplier {
    boolean isSupported();

    void requestOaid(DeviceIdCallback callback);
}
