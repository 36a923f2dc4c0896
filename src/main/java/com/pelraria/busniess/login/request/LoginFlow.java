/*
 * Asks the server for a visitor account and saves it as a login of type 0. A persisted flag stops
 * further requests once a visitor has been saved or the server answers code 10 or 6. The
 * requesting field blocks a second request while one is still in flight.
 */
package com.pelraria.busniess.login.request;

import android.content.Context;
import android.text.TextUtils;

import com.pelraria.business.App;
import com.pelraria.business.ApiConfig;
import com.pelraria.business.common.storage.sp.SharedPrefs;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpClient;
import com.pelraria.busniess.login.bean.LoginOptions;
import com.pelraria.busniess.login.bean.LoginResponseInfo;
import com.pelraria.lib.common.b.GsonUtils;

import java.util.HashMap;

public class LoginFlow extends BaseLoginRequest {
    private Context context;
    /**
     * Cleared first in both callbacks, so another attempt is allowed after any answer, including
     * an empty one.
     */
    private boolean requesting;

    public LoginFlow() {
        context = App.getContext();
    }

    public void checkVisitor() {
        if (SharedPrefs.getBoolean("key_is_judged_visitor", false)) {
            return;
        }
        if (requesting) {
            return;
        }
        requesting = true;
        HashMap<String, String> map = new HashMap<>(commonParams());
        HttpClient.postParams(ApiConfig.VISITOR_URL, map, new HttpCallback() {
            @Override
            public void onSuccess(String resp) {
                requesting = false;
                if (TextUtils.isEmpty(resp)) {
                    return;
                }
                LoginResponseInfo loginResponseInfo = GsonUtils.fromJson(resp, LoginResponseInfo.class);
                if (loginResponseInfo != null) {
                    if ("0".equals(loginResponseInfo.getCode())) {
                        handleVisitorResponse(loginResponseInfo);
                    } else if ("10".equals(loginResponseInfo.getCode()) || "6".equals(loginResponseInfo.getCode())) {
                        SharedPrefs.putBoolean("key_is_judged_visitor", true);
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                requesting = false;
            }
        });
    }

    private void handleVisitorResponse(LoginResponseInfo responseInfo) {
        if (responseInfo.getData() == null) {
            return;
        }
        // handleLoginResult only null-checks these options; type 0 gives event code 8 regardless
        // of the false history flag.
        LoginOptions options = new LoginOptions.LoginOptionsBuilder().setNeedLogin(false).build();
        super.handleLoginResult(context, responseInfo, 0, false, options);
        // The flag is set only after the account has gone to saveLoginInfo. A response without
        // data leaves it unset.
        SharedPrefs.putBoolean("key_is_judged_visitor", true);
    }
}
