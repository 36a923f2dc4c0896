// Stand-in for the Facebook login manager (Facebook sign-in, not rebuilt): opens the stand-in login
// page and turns its result into a login success or a cancel for the registered callback.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.Collection;

public class LoginManager {
    /** The request code the real SDK uses for its login page. */
    private static final int LOGIN_REQUEST_CODE = 64206;
    private static LoginManager instance;
    private CallbackManager callbackManager;
    private FacebookCallback<LoginResult> callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callbackManager = callbackManager;
        this.callback = callback;
    }

    public void unregisterCallback(CallbackManager callbackManager) {
        if (this.callbackManager == callbackManager) {
            this.callbackManager = null;
            this.callback = null;
        }
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        if (callbackManager != null) {
            final FacebookCallback<LoginResult> loginCallback = callback;
            callbackManager.register(LOGIN_REQUEST_CODE, new CallbackManager.ResultHandler() {
                @Override
                public void onActivityResult(int resultCode, Intent data) {
                    String userId = data == null ? null : data.getStringExtra(FacebookActivity.EXTRA_USER_ID);
                    if (resultCode != Activity.RESULT_OK || userId == null) {
                        loginCallback.onCancel();
                    } else {
                        Profile.setCurrentProfile(new Profile(data.getStringExtra(FacebookActivity.EXTRA_USER_NAME)));
                        loginCallback.onSuccess(new LoginResult(new AccessToken(userId)));
                    }
                }
            });
        }
        activity.startActivityForResult(new Intent(activity, FacebookActivity.class), LOGIN_REQUEST_CODE);
    }
}
