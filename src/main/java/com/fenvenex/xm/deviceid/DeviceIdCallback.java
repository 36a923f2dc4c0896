/*
 * Receives the outcome of requestOaid: the id string on success, or the exception on failure.
 */
package com.fenvenex.xm.deviceid;

public interface DeviceIdCallback {
    void onSuccess(String oaid);

    void onFailure(Exception e);
}
