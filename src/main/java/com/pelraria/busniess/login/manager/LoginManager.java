/*
 * Starts a third-party sign-in chosen by a numeric user type and passes its result on to server
 * login or registration. login() stores the activity and the caller's callback in the shared
 * singleton, then gives a LoginResultHandler to the chosen sign-in SDK. The handler reads those
 * fields only when the SDK answers, so a later login() call changes where any pending result goes.
 * On success the nickname has its emoji replaced. Then either a registration check chooses between
 * the login and register requests, or the register request is sent at once.
 */
package com.pelraria.busniess.login.manager;

import android.app.Activity;

import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.busniess.login.callback.LoginCallback;
import com.pelraria.busniess.login.check.AccountRegistrationHelper;
import com.pelraria.busniess.login.request.ThirdPartyLoginRequest;
import com.pelraria.busniess.login.request.ThirdPartyRegisterRequest;
import com.pelraria.busniess.signin.GoogleSignInManager;
import com.pelraria.busniess.social.ThirdPartyLoginSdk;
import com.pelraria.lib.common.b.EmojiUtils;

public class LoginManager {
    private static LoginManager instance;
    private LoginCallback callback;
    private Activity activity;

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    public void login(Activity activity, int usrType, LoginCallback callback) {
        this.callback = callback;
        this.activity = activity;
        LoginResultHandler handler = new LoginResultHandler();
        // Only 24 and 23 start a sign-in; any other value returns without calling the callback.
        switch (usrType) {
            case 24:
                GoogleSignInManager.getInstance().signIn(activity, handler);
                break;
            case 23:
                ThirdPartyLoginSdk.getInstance().login(activity, handler);
                break;
        }
    }

    private class LoginResultHandler implements LoginCallback {
        @Override
        public void onError(int platform, int code, String message) {
            callback.onError(platform, code, message);
        }

        @Override
        public void onSuccess(LoginInfo info) {
            info.setNickname(EmojiUtils.replaceEmoji(info.getNickname()));
            // Outside the default platform the account check is skipped and the register request
            // is sent straight away.
            if (AccountManager.getInstance(activity).isDefaultPlatform()) {
                new AccountRegistrationHelper().checkAccountOrRegister(activity, info.getUnionid(), info.getPlatform(), new AccountRegistrationHelper.RegisterDialogListener() {
                    @Override
                    public void onSkipped() {
                        new ThirdPartyLoginRequest(activity).loginThirdParty(info, callback);
                    }

                    @Override
                    public void onConfirmed() {
                        new ThirdPartyRegisterRequest(activity).registerThirdParty(info, callback);
                    }

                    @Override
                    public void onRegisterClicked() {
                        // Ends the flow as error code -4 with a null message, sending no server
                        // request.
                        callback.onError(info.getPlatform(), -4, null);
                    }
                });
            } else {
                new ThirdPartyRegisterRequest(activity).registerThirdParty(info, callback);
            }
        }
    }
}
