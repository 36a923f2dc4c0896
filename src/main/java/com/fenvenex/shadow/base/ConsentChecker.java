/*
 * Requests consent, actively or not, reporting through a callback that declares no methods.
 */
package com.fenvenex.shadow.base;

/** 同意检查器接口 */
public interface ConsentChecker {
    /** 请求同意 */
    void requestConsent(boolean activeRequest, ConsentCallback callback);
    
    interface ConsentCallback {
    }
}
