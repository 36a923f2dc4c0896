/*
 * Lets a login flow report either a filled LoginInfo, or a platform number, an error code and a
 * message that can be null.
 */
package com.pelraria.busniess.login.callback;

import com.pelraria.business.app.account.bean.LoginInfo;

/**
 * Result of a third-party sign-in and of the server login or register that follows it.
 */
public interface LoginCallback {
    void onSuccess(LoginInfo info);

    void onError(int platform, int code, String message);
}
