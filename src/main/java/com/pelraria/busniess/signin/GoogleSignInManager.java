/*
 * Runs Google sign-in and turns its result into a LoginInfo for a LoginCallback. signIn keeps the
 * callback, builds a client that requests the email once, and starts the sign-in screen with
 * request code 10003. The host activity must forward its results to onActivityResult, which reads
 * the account from the returned intent and reports success or an error. One instance and one
 * pending callback are shared, so a second signIn before the first result replaces the callback.
 */
package com.pelraria.busniess.signin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.busniess.login.callback.LoginCallback;

public class GoogleSignInManager {

    /**
     * Created lazily by getInstance under a class lock.
     */
    private static GoogleSignInManager instance;
    private GoogleSignInClient signInClient;
    private LoginCallback callback;
    private GoogleSignInOptions signInOptions;

    private GoogleSignInManager() {
        signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
    }

    public static GoogleSignInManager getInstance() {
        if (instance == null) {
            synchronized (GoogleSignInManager.class) {
                if (instance == null) {
                    instance = new GoogleSignInManager();
                }
            }
        }
        return instance;
    }

    public void signIn(Activity activity, LoginCallback callback) {
        this.callback = callback;
        if (signInClient == null) {
            // The client is built from the first activity passed in and reused for every later
            // sign-in.
            signInClient = GoogleSignIn.getClient(activity, signInOptions);
        }
        Intent signInIntent = signInClient.getSignInIntent();
        activity.startActivityForResult(signInIntent, 10003);
    }

    public void onActivityResult(int requestCode, Intent data) {
        // Other request codes are ignored, so the host can forward all of its results here.
        if (requestCode == 10003) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Throws ApiException when sign-in did not succeed; its status code then chooses
                // the error passed to the callback.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                LoginInfo loginInfo = new LoginInfo();
                // The same Google account id fills both unionid and openId.
                loginInfo.setUnionid(account.getId());
                loginInfo.setOpenId(account.getId());
                loginInfo.setNickname(account.getDisplayName());
                Uri uri = account.getPhotoUrl();
                if (uri != null) {
                    // Figureurl stays unset when the account has no photo.
                    loginInfo.setFigureurl(uri.toString());
                }
                // Platform 24 is also the code passed to onError below.
                loginInfo.setPlatform(24);
                if (callback != null) {
                    callback.onSuccess(loginInfo);
                }
            } catch (ApiException e) {
                // 12501: the user cancelled the sign-in
                if (e.getStatusCode() == 12501) {
                    if (callback != null) {
                        callback.onError(24, -4, null);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(24, -1, null);
                    }
                }
            }
        }
    }
}
