/*
 * Receives a request's outcome: response text on success, a message on failure.
 */
package com.xm.xmcommon.business.http;

/**
 * 网络请求回调
 */
public interface HttpCallback {
    void onSuccess(String result);
    void onFailure(String error);
}
