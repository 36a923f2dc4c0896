/*
 * Lets asynchronous bridge methods report a value, bare success, or an error message.
 */
package com.pelraria.busniess.nativeh5.dsbridge;

/**
 * js 提交本地交互数据回调处理
 */
public interface JsCallback<T> {
    void onSuccess(T result);

    void onSuccess();

    void onFailure(String errMsg);
}
