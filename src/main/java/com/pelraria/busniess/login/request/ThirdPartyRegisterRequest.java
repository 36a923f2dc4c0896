/*
 * Registers a third-party identity with the server, sending the SDK profile, visitor state and
 * common parameters. Code 0 saves the new account and reports success. Code 96 shows a
 * non-cancelable dialog: its cancel button sends the request again with re_register_confirm set to
 * "1", and its confirm button ends the flow as an error. Other codes and network failures report
 * -1. The activity is kept for the dialog and for the failure message string.
 */
package com.pelraria.busniess.login.request;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.pelraria.business.ApiConfig;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.info.AppSettings;
import com.pelraria.business.common.view.dialog.DialogHelper;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpClient;
import com.pelraria.busniess.login.callback.LoginCallback;
import com.pelraria.busniess.login.bean.LoginOptions;
import com.pelraria.busniess.login.bean.LoginResponseInfo;
import com.pelraria.lib.common.b.GsonUtils;
import com.songda.luckystep.R;

import java.util.HashMap;
import java.util.Map;

public class ThirdPartyRegisterRequest extends BaseLoginRequest {
    private Activity activity;

    public ThirdPartyRegisterRequest(Activity activity) {
        this.activity = activity;
    }

    public void registerThirdParty(final LoginInfo info, final LoginCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("unionid", info.getUnionid());
        map.put("openid", info.getOpenId());
        map.put("usertype", String.valueOf(info.getPlatform()));
        map.put("sex", String.valueOf(info.getSex()));
        map.put("figureurl", info.getFigureurl());
        map.put("nickname", info.getNickname());
        // re_register_confirm becomes "1" only after the user picks cancel on the code-96 dialog.
        map.put("from_visitor", AppSettings.isTourist());
        map.put("invitecode", AppSettings.getPackageName());
        map.put("from", AppSettings.getShareInstallFrom());
        map.put("re_register_confirm", info.getReRegister());
        // Common parameters are added last, so any shared key overrides the profile values above.
        map.putAll(commonParams());
        HttpClient.postParams(ApiConfig.REGISTER_URL, map, new HttpCallback() {
            @Override
            public void onSuccess(String resp) {
                if (TextUtils.isEmpty(resp)) {
                    return;
                }
                LoginResponseInfo loginResponseInfo = GsonUtils.fromJson(resp, LoginResponseInfo.class);
                if (loginResponseInfo != null) {
                    if ("0".equals(loginResponseInfo.getCode())) {
                        // The account is saved before the callback check, so it is stored even
                        // when no callback is given.
                        onRegisterSuccess(loginResponseInfo, info.getPlatform());
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } else if ("96".equals(loginResponseInfo.getCode())) {
                        // A dialog cannot be shown on a finishing or destroyed activity, so the
                        // flow stops here without any callback. isDestroyed exists only from API
                        // 17.
                        if (activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
                            return;
                        }
                        DialogHelper.showNonCancelable(activity, loginResponseInfo.getMessage(), "", new DialogHelper.StringCallback() {
                            @Override
                            public void onConfirm(String extra) {
                                callback.onError(info.getPlatform(), -1, "");
                            }

                            @Override
                            public void onCancel(String extra) {
                                // Sets the flag on the same LoginInfo and calls this method again
                                // with the same callback. If the server answers 96 once more, the
                                // dialog can show again.
                                info.setReRegister("1");
                                registerThirdParty(info, callback);
                            }
                        }).show();
                    } else {
                        if (callback != null) {
                            callback.onError(info.getPlatform(), -1, loginResponseInfo.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (callback != null) {
                    callback.onError(info.getPlatform(), -1, activity.getString(R.string.login_fail));
                }
            }
        });
    }

    private void onRegisterSuccess(LoginResponseInfo loginResponseInfo, int loginType) {
        if (loginResponseInfo.getData() == null) {
            return;
        }
        LoginOptions loginOptions = new LoginOptions.LoginOptionsBuilder().setNeedLogin(true).build();
        // historyEnable false gives event code 2 for non-zero types, so the previously stored sex
        // and age are not copied.
        super.handleLoginResult(activity, loginResponseInfo, loginType, false, loginOptions);
    }
}
