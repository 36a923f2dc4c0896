/*
 * Holds the JavaScript callback and failure-callback names that native code echoes back to the
 * page; either may be null or empty.
 */
package com.pelraria.busniess.nativeh5.dsbridge;

/**
 * js 回调处理
 */
public class CallbackInfo {
    private String callback;
    private String failCallback;

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public String getFailCallback() {
        return failCallback;
    }

    public void setFailCallback(String failCallback) {
        this.failCallback = failCallback;
    }
}
