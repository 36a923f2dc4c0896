/*
 * Asks the server whether an account name is already registered and reacts to the answer.
 * checkAccount posts the name and user type and turns the JSON reply into a call on
 * AccountCheckCallback. checkAccountOrRegister builds on it: an unregistered account goes straight
 * to onSkipped, and a registered one shows a non-cancelable dialog whose two buttons are passed to
 * RegisterDialogListener.
 */
package com.pelraria.busniess.login.check;

import android.app.Activity;
import android.text.TextUtils;

import com.pelraria.business.ApiConfig;
import com.pelraria.business.common.view.dialog.DialogHelper;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpClient;
import com.songda.luckystep.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 账号注册状态检测及提醒。
 *
 */
public class AccountRegistrationHelper {

    public void checkAccountOrRegister(final Activity hostActivity, final String accountName, final int userType, final RegisterDialogListener listener) {

        checkAccount(accountName, userType, new AccountCheckCallback() {
            @Override
            public void onUnregistered() {
                // listener may be null, and every use of it is guarded.
                if (listener != null) {
                    listener.onSkipped();
                }
            }

            @Override
            public void onRegistered() {
                // The reply arrives after a network round trip, so the activity may already be
                // closing; in that case no dialog is shown and the listener is not called.
                if (hostActivity.isFinishing()) {
                    return;
                }

                DialogHelper.showNonCancelable(hostActivity, hostActivity.getString(R.string.account_registered), "", new DialogHelper.StringCallback() {
                    @Override
                    public void onConfirm(String param) {
                        if (listener != null) {
                            listener.onRegisterClicked();
                        }
                    }

                    @Override
                    public void onCancel(String param) {
                        if (listener != null) {
                            listener.onConfirmed();
                        }
                    }
                }).show();
            }
        });
    }

    /**
     * A callback method fires only when the reply parses, has code "0" and contains a data object.
     * An empty body, any other code, a missing data object, a parse exception or a request failure
     * all end without calling checkCallback.
     */
    public void checkAccount(String accountName, int userType, final AccountCheckCallback checkCallback) {
        Map<String, String> param = new HashMap<>();
        param.put("accountname", accountName);
        param.put("usertype", String.valueOf(userType));
        HttpClient.postParams(ApiConfig.CHECK_ACCOUNT_URL, param, new HttpCallback() {
            @Override
            public void onSuccess(String json) {
                if (TextUtils.isEmpty(json)) {
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(json);
                    String code = obj.optString("code");
                    // optString turns a numeric 0 into "0", so the code matches whether the server
                    // sends it as text or as a number.
                    if ("0".equals(code)) {
                        JSONObject dataObject = obj.optJSONObject("data");
                        if (dataObject != null) {
                            // optBoolean gives false when status is absent, so
                            // {"code":"0","data":{}} reports unregistered and
                            // {"code":"0","data":{"status":true}} reports registered.
                            boolean reg = dataObject.optBoolean("status");
                            if (reg) {
                                checkCallback.onRegistered();
                            } else {
                                checkCallback.onUnregistered();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String err) {

            }
        });
    }

    /**
     *账号检测的回调。
     */
    public interface AccountCheckCallback {
        /**
         * Called when the data object's status is false or missing.
         */
        void onUnregistered();

        void onRegistered();
    }

    /**
     *账号注册对话框的回调。
     */
    public interface RegisterDialogListener {
        /**
         *
         * 取消。
         */
        void onConfirmed();

        /**
         * 跳转注册。
         */
        void onRegisterClicked();

        /**
         * 跳过此次验证。
         */
        void onSkipped();
    }
}
