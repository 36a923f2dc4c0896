/*
 * Receives an HttpClient outcome: the processed response text, or an error message.
 */
package com.pelraria.business.http;

/**
 * HTTP 请求回调接口
 */
public interface HttpCallback {

    void onSuccess(String response);

    void onFailure(String errorMessage);
}
