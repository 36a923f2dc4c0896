/*
 * Checks the saved login and either refreshes it with the server or starts the visitor flow.
 * checkLogin re-requests login for a logged-in account on a non-visitor platform. With no saved
 * login, it calls showLoginIfNeeded only below API 23 or when DefaultConfig.isEnabled is false.
 * showLoginIfNeeded runs the visitor check only if neither AccountManager nor AppSettings reports
 * a login.
 */
package com.pelraria.busniess.login.check;

import android.content.Context;
import android.os.Build;

import com.pelraria.business.App;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.info.AppSettings;
import com.pelraria.business.app.info.DefaultConfig;
import com.pelraria.busniess.login.request.LoginFlow;
import com.pelraria.busniess.login.request.LoginRequest;

public class LoginChecker {

    /**
     * Created on first need and then shared by every later call to showLoginIfNeeded.
     */
    private static LoginFlow loginFlow;

    public static void checkLogin(Context context) {
        AccountManager accountManager = AccountManager.getInstance(context);
        LoginInfo userInfo = accountManager.getCurrentLogin();
        if (null == userInfo) {
            if (Build.VERSION.SDK_INT < 23 ||
                    !DefaultConfig.isEnabled()) {
                showLoginIfNeeded();
            }
            return;
        }
        int curPlatform = userInfo.getPlatform();
        String userId = accountManager.getLoginToken();
        // platform 0: visitor
        if (accountManager.isLoggedIn() && curPlatform != 0) {
            LoginRequest loginRequest = new LoginRequest();
            // Sends the token together with getCurPlatform, which is read separately from the
            // saved login's getPlatform that was checked above.
            loginRequest.requestLogin(userId, accountManager.getCurPlatform());
        }
    }

    public static void showLoginIfNeeded() {
        LoginInfo userInfo = AccountManager.getInstance(App.getContext()).getCurrentLogin();
        if (null != userInfo) {
            return;
        }
        boolean loggedIn = AppSettings.isLoggedIn();
        if (loggedIn) {
            return;
        }
        if (null == loginFlow) {
            loginFlow = new LoginFlow();
        }
        loginFlow.checkVisitor();
    }
}
