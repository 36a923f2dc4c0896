/*
 * Refreshes the session by posting a login token together with the common parameters. Code 0 saves
 * the returned account as a history login. Code 100 only sets the Crashlytics user id to the
 * stored account id, and any other parsed code logs the user out. An empty body, an unparsed body
 * or a network failure changes nothing.
 */
package com.pelraria.busniess.login.request;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.pelraria.business.App;
import com.pelraria.business.ApiConfig;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.info.AppSettings;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpClient;
import com.pelraria.busniess.login.bean.LoginOptions;
import com.pelraria.busniess.login.bean.LoginResponseInfo;
import com.pelraria.lib.common.b.GsonUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginRequest extends BaseLoginRequest {
    private Context context;

    public LoginRequest() {
        context = App.getContext();
    }

    public void requestLogin(String loginToken, int loginType) {
        Map<String, String> params = new HashMap<>();
        // The token goes in first, so a common parameter named lt would replace it.
        params.put("lt", loginToken);
        params.putAll(commonParams());
        HttpClient.postParams(ApiConfig.LOGIN_URL, params, new HttpCallback() {
            @Override
            public void onSuccess(String resp) {
                if (TextUtils.isEmpty(resp)) {
                    return;
                }
                LoginResponseInfo loginResponseInfo = GsonUtils.fromJson(resp, LoginResponseInfo.class);
                if (loginResponseInfo != null) {
                    if ("0".equals(loginResponseInfo.getCode())) {
                        handleLoginResponse(loginResponseInfo, loginType);
                    } else if ("100".equals(loginResponseInfo.getCode())) {
                        FirebaseCrashlytics.getInstance().setUserId(AppSettings.getAccid());
                    } else {
                        AccountManager.getInstance(context).logout();
                    }
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    private void handleLoginResponse(LoginResponseInfo responseInfo, int loginType) {
        // With no data the response is ignored, even though its code was 0.
        if (responseInfo.getData() == null) {
            return;
        }
        LoginOptions options = new LoginOptions.LoginOptionsBuilder().setNeedLogin(true).build();
        // historyEnable true gives event code 3 unless loginType is 0, so sex and age already
        // stored are kept over the response's.
        super.handleLoginResult(context, responseInfo, loginType, true, options);
    }
}
