/*
 * Runs Facebook login through a lazily created singleton and turns the SDK's result into a
 * LoginInfo or an error code for a LoginCallback. login stores the callback, creates one
 * CallbackManager and registers facebookCallback on first use, then starts a read-permission
 * login. The host activity must pass its onActivityResult to this object, because only that call
 * lets the CallbackManager deliver the result. release undoes the registration and clears the
 * callback, so the next login builds a fresh CallbackManager.
 */
package com.pelraria.busniess.social;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginResult;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.busniess.login.callback.LoginCallback;

import java.util.Collections;

/**
 * Facebook login (platform 23). Like Google sign-in, it reports a cancel as -4 and any other
 * failure as -1, to the callback of the latest login call.
 */
public class ThirdPartyLoginSdk {
    private static final int PLATFORM_FACEBOOK = 23;
    /**
     * Created on the first getInstance call through double-checked locking, and held statically
     * from then on.
     */
    private static ThirdPartyLoginSdk instance;
    private CallbackManager callbackManager;
    private LoginCallback callback;

    public static ThirdPartyLoginSdk getInstance() {
        if (instance == null) {
            synchronized (ThirdPartyLoginSdk.class) {
                if (instance == null) {
                    instance = new ThirdPartyLoginSdk();
                }
            }
        }
        return instance;
    }

    public void login(Activity activity, LoginCallback callback) {
        // Overwrites any earlier callback, so only the latest caller hears the result.
        this.callback = callback;
        // Creating and registering only when null keeps facebookCallback registered once, however
        // often login is called.
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
            com.facebook.login.LoginManager.getInstance().registerCallback(callbackManager, facebookCallback);
        }
        com.facebook.login.LoginManager.getInstance().logInWithReadPermissions(activity, Collections.singletonList("public_profile"));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Null before the first login and after release; a result arriving then is dropped.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Drops the login page's callback so the finished page is not kept.
     */
    public void release() {
        if (callbackManager != null) {
            com.facebook.login.LoginManager.getInstance().unregisterCallback(callbackManager);
            callbackManager = null;
        }
        callback = null;
    }

    private final FacebookCallback<LoginResult> facebookCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult result) {
            String userId = result.getAccessToken().getUserId();
            LoginInfo info = new LoginInfo();
            // Both ids get the Facebook user id.
            info.setUnionid(userId);
            info.setOpenId(userId);
            Profile profile = Profile.getCurrentProfile();
            // With no current profile, the nickname is left unset.
            if (profile != null) {
                info.setNickname(profile.getName());
            }
            info.setPlatform(PLATFORM_FACEBOOK);
            // Null once release has run.
            if (callback != null) {
                callback.onSuccess(info);
            }
        }

        @Override
        public void onCancel() {
            if (callback != null) {
                callback.onError(PLATFORM_FACEBOOK, -4, null);
            }
        }

        @Override
        public void onError(FacebookException error) {
            if (callback != null) {
                callback.onError(PLATFORM_FACEBOOK, -1, error.getMessage());
            }
        }
    };
}
