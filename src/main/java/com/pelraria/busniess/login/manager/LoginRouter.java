/*
 * Opens the login screen and, after login, sends the user on to an H5 page chosen by the bundle's
 * login_from value. The singleton keeps only the application context, so it holds no activity.
 * launch() and jumpAfterLogin() use the context passed to each call instead.
 */
package com.pelraria.busniess.login.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelraria.business.common.coin.CoinManager;
import com.pelraria.busniess.login.view.activity.LoginActivity;
import com.pelraria.busniess.nativeh5.launch.H5Launcher;
import com.pelraria.lib.common.b.IntentUtils;

public class LoginRouter {
    private static LoginRouter instance;
    private Context context;

    public static LoginRouter getInstance(Context context) {
        if (instance == null) {
            synchronized (LoginRouter.class) {
                if (instance == null) {
                    instance = new LoginRouter(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private LoginRouter(Context context) {
        this.context = context;
    }

    public void launch(Context context, Bundle bundle) {
        if (context instanceof Activity) {
            startLoginActivity((Activity) context, bundle);
        } else {
            startLoginActivity(context, bundle);
        }
    }

    public void jumpAfterLogin(Context context, Bundle bundle) {
        // Coin state is reset on every call, even when bundle is null.
        CoinManager.getInstance().reset();
        if (bundle != null) {
            // A missing login_from key reads as 0, which matches no branch, so nothing opens. For
            // example, from 1 with an empty url also opens nothing, while from 5, 6 or 7 ignores
            // url.
            int from = bundle.getInt("login_from");
            String url = bundle.getString("url");
            if (from == 1) {
                if (!TextUtils.isEmpty(url)) {
                    H5Launcher.startH5WithUrl(context, url);
                }
            } else if (from == 5) {
                H5Launcher.startHomeH5(context);
            } else if (from == 6) {
                H5Launcher.startShopH5(context);
            } else if (from == 7) {
                H5Launcher.startWalkMatch(context);
            }
        }
    }

    private void startLoginActivity(Context context, Bundle bundle) {
        IntentUtils.startActivity(context, LoginActivity.class, bundle);
    }
}
