/*
 * Logs in an identity returned by a third-party sign-in, sending the SDK profile together with the
 * current login token. On code 0 the account is saved under event code 7, and the caller gets
 * onSuccess(null). On any other code the server message is shown as a toast and reported with the
 * parsed code. A network failure is reported as -1 with the error text.
 */
package com.pelraria.busniess.login.request;

import android.content.Context;
import android.text.TextUtils;

import com.pelraria.business.ApiConfig;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.event.Event;
import com.pelraria.business.app.info.AppSettings;
import com.pelraria.business.common.toast.ToastHelper;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpClient;
import com.pelraria.busniess.login.callback.LoginCallback;
import com.pelraria.busniess.login.bean.LoginResponseInfo;
import com.pelraria.lib.common.b.GsonUtils;
import com.pelraria.lib.common.b.NumberUtils;

import java.util.HashMap;
import java.util.Map;

public class ThirdPartyLoginRequest extends BaseLoginRequest {
    private Context context;

    public ThirdPartyLoginRequest(Context context) {
        this.context = context;
    }

    public void loginThirdParty(LoginInfo loginInfo, LoginCallback callback) {
        AccountManager accountManager = AccountManager.getInstance(context);
        // Uses the token already stored by AccountManager; LoginManager calls this entry when the
        // registration check is skipped.
        String loginToken = accountManager.getLoginToken();
        requestThirdPartyLogin(loginToken, loginInfo, callback);
    }

    public void requestThirdPartyLogin(String loginToken, LoginInfo loginInfo, LoginCallback callback) {
        Map<String, String> map = new HashMap<>();
        // Unlike the register request, commonParams() is not added here, and invitecode carries
        // the package name.
        map.put("lt", loginToken);
        map.put("unionid", loginInfo.getUnionid());
        map.put("openid", loginInfo.getOpenId());
        map.put("usertype", String.valueOf(loginInfo.getPlatform()));
        map.put("sex", String.valueOf(loginInfo.getSex()));
        map.put("figureurl", loginInfo.getFigureurl());
        map.put("nickname", loginInfo.getNickname());
        map.put("invitecode", AppSettings.getPackageName());
        map.put("from", AppSettings.getShareInstallFrom());
        HttpClient.postParams(ApiConfig.THIRD_PARTY_LOGIN_URL, map, new HttpCallback() {
            @Override
            public void onSuccess(String resp) {
                if (TextUtils.isEmpty(resp)) {
                    return;
                }
                LoginResponseInfo loginResponseInfo = GsonUtils.fromJson(resp, LoginResponseInfo.class);
                if (loginResponseInfo != null) {
                    if ("0".equals(loginResponseInfo.getCode())) {
                        // Saving happens only inside this check, so with a null callback a
                        // successful response is not stored.
                        if (callback != null) {
                            onLoginSuccess(loginResponseInfo, loginInfo.getPlatform());
                            // onSuccess gets null rather than the LoginInfo; the saved account is
                            // in AccountManager.
                            callback.onSuccess(null);
                        }
                    } else {
                        // The toast shows even when no callback was given.
                        ToastHelper.show(loginResponseInfo.getMessage());
                        if (callback != null) {
                            callback.onError(loginInfo.getPlatform(), NumberUtils.toInt(loginResponseInfo.getCode()), loginResponseInfo.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (callback != null) {
                    callback.onError(loginInfo.getPlatform(), -1, error);
                }
            }
        });
    }

    private void onLoginSuccess(LoginResponseInfo loginResponseInfo, int loginType) {
        Event event = new Event();
        // Code 7 makes saveLoginInfo keep the sex and age already stored.
        event.setCode(7);
        saveLoginInfo(context, loginResponseInfo, loginType, event);
    }
}
