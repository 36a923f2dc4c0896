/*
 * Starts the in-app web page screen, the login flow, the walk match screen, the main screen's walk
 * tab, external URIs and other installed apps from any Context. The web page paths pass a url, or
 * a whole Bundle, as extras that CommonH5Activity reads. When the user is not logged in, or is on
 * the default platform for the home and shop pages, they instead hand LoginRouter a Bundle with a
 * login_from code and sometimes the url. All methods are static and share no state.
 */
package com.pelraria.busniess.nativeh5.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.pelraria.business.ApiConfig;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.info.AppSettings;
import com.pelraria.busniess.login.manager.LoginRouter;
import com.pelraria.busniess.main.view.activity.MainActivity;
import com.pelraria.busniess.nativeh5.view.activity.CommonH5Activity;
import com.pelraria.busniess.walkmatch.view.activity.WalkMatchActivity;
import com.pelraria.lib.common.b.IntentUtils;

public class H5Launcher {

    /**
     * Copies every key of the caller's bundle into the intent, so several CommonH5Activity extras
     * (url, title, html and so on) can be passed together.
     */
    public static void startH5WithBundle(Context context, Bundle bundle) {
        Intent intent = new Intent(context, CommonH5Activity.class);
        intent.putExtras(bundle);
        // A non-Activity context such as the application has no task for the new activity to join,
        // so Android requires FLAG_ACTIVITY_NEW_TASK there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startH5WithUrl(Context context, String url) {
        Intent intent = new Intent(context, CommonH5Activity.class);
        intent.putExtra("url", url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Logged-out users go to login with the url stored next to login_from 1, so the login flow
     * receives the page that was asked for.
     */
    public static void startH5OrLogin(Context context, String url) {
        if (AppSettings.isLoggedIn()) {
            startH5WithUrl(context, url);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("login_from", 1);
            bundle.putString("url", url);
            LoginRouter loginRouter = LoginRouter.getInstance(context);
            loginRouter.launch(context, bundle);
        }
    }

    //启动走路匹配界面
    public static void startWalkMatch(Context context) {
        WalkMatchActivity.start(context, 1);
    }

    public static void startHomeH5(Context context) {
        // The page opens only if the user is logged in and the account is not on the default
        // platform; if either check fails, login starts with login_from 5 and no url.
        if (AppSettings.isLoggedIn() && !AccountManager.getInstance(context).isDefaultPlatform()) {
            String url = ApiConfig.URL_HOME;
            startH5WithUrl(context, url);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("login_from", 5);
            LoginRouter loginRouter = LoginRouter.getInstance(context);
            loginRouter.launch(context, bundle);
        }
    }

    public static void startShopH5(Context context) {
        // Same gate as startHomeH5, but the url travels in a Bundle and the login fallback uses
        // login_from 6.
        if (AppSettings.isLoggedIn() && !AccountManager.getInstance(context).isDefaultPlatform()) {
            Bundle bundle = new Bundle();
            bundle.putString("url", ApiConfig.URL_SHOP);
            startH5WithBundle(context, bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("login_from", 6);
            LoginRouter loginRouter = LoginRouter.getInstance(context);
            loginRouter.launch(context, bundle);
        }
    }

    /**
     * Adds open_self=true to the package's launcher intent; when the package has no launch intent,
     * putExtra fails inside the try and null is returned.
     */
    private static Intent getLaunchIntent(final Context context, final String packageName) {
        Intent intent = null;
        try {
            intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            // 打开自身的标识字段
            intent.putExtra("open_self", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intent;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is always added so any Context works; returns false when parsing or
     * starting fails, for example when no app handles the URI.
     */
    public static boolean openUri(Context context, String uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns true only when startActivity returns normally; any exception while starting yields
     * false.
     */
    public static boolean openApp(Context context, String packageName) {
        try {
            context.startActivity(getLaunchIntent(context, packageName));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Sends MainActivity extras asking it to switch to the walk page; acting on them is left to
     * MainActivity.
     */
    public static void startWalkPage(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("to_switch_page", "switch_page_walk");
        bundle.putBoolean("auto_switch_to_walk_page", true);
        IntentUtils.startActivity(context, MainActivity.class, bundle);
    }

}
