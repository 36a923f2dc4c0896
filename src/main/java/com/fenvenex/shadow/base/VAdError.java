package com.fenvenex.shadow.base;

import com.mooc.network.core.NetworkResponse;

/**
 * Exception carrying an optional network response and a network time. Only the constructor that
 * takes a NetworkResponse sets networkResponse; every other constructor leaves it null.
 */
public class VAdError extends Exception{

    public final NetworkResponse networkResponse;

    /**
     * Stays 0 until setNetworkTimeMs is called.
     */
    private long networkTimeMs;
    public long getNetworkTimeMs() {
        return networkTimeMs;
    }
    public void setNetworkTimeMs(long networkTimeMs) {
        this.networkTimeMs = networkTimeMs;
    }

    public VAdError() {
        networkResponse = null;
    }

    public VAdError(NetworkResponse response) {
        networkResponse = response;
    }

    public VAdError(String exceptionMessage) {
        super(exceptionMessage);
        networkResponse = null;
    }

    public VAdError(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        networkResponse = null;
    }

    public VAdError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }
}
