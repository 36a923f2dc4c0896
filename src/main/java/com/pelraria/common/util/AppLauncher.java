/*
 * Routes a launch request, made of a url and a numeric "gowhere" code, either to an in-app page or
 * to a fresh start of the app. route() stamps the background time, reads gowhere as an int, and
 * passes it to launchByType. launchByType checks whether MainActivity is on ActivityStack: if it
 * is, openH5Page navigates in-process through H5Launcher; if not, dispatchByType restarts the app
 * through its launch intent with an "intent_tag" extra. The static listener resets currentPageName
 * to the string "null" whenever the app goes to the background.
 */
package com.pelraria.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelraria.busniess.main.view.activity.MainActivity;
import com.pelraria.busniess.nativeh5.launch.H5Launcher;
import com.pelraria.busniess.nativeh5.view.activity.CommonH5Activity;
import com.pelraria.busniess.walk.manager.AutoWalkSwitcher;
import com.pelraria.business.app.base.ForegroundTracker;
import com.pelraria.business.app.event2.ActivityStack;
import com.pelraria.lib.common.b.NumberUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Navigation and app-launch utilities.
 * Handles routing to the main activity, H5 pages, and other destinations.
 */
public class AppLauncher {

    /**
     * Shared foreground callback: onForeground does nothing, and onBackground only resets
     * currentPageName.
     */
    public static ForegroundTracker.ForegroundCallback lifecycleListener;
    /**
     * Holds the literal string "null", not a Java null, so any check against it must compare with
     * that string.
     */
    public static String currentPageName = "null";

    static {
        lifecycleListener = new ForegroundTracker.ForegroundCallback() {
            @Override
            public void onForeground(Activity activity) {
            }

            @Override
            public void onBackground(Activity activity) {
                currentPageName = "null";
            }
        };
    }

    /**
     * Matches MainActivity by canonical class name; the result decides between in-process
     * navigation and a full app launch.
     */
    public static boolean isMainActivityRunning() {
        return ActivityStack.containsActivity(MainActivity.class.getCanonicalName());
    }

    /**
     * Wraps the single gowhere code in a map so it follows the same path as launchWithParams; for
     * example, gowhere "1" with a url opens that url.
     */
    public static void launchWithTarget(Context context, String url, String gowhere) {
        Map<String, String> params = new HashMap<>();
        params.put("gowhere", gowhere);
        route(context, url, params);
    }

    public static void launchWithParams(Context context, String fallbackUrl, Map<String, String> params) {
        route(context, fallbackUrl, params);
    }

    /**
     * A null context returns without doing anything. A gowhere that is missing or empty counts as
     * absent: home is launched if MainActivity is not running, otherwise type 2, the walk page, is
     * opened.
     */
    private static void route(Context context, String fallbackUrl, Map<String, String> params) {
        if (context == null) {
            return;
        }
        AutoWalkSwitcher.setLastBackgroundTime(System.currentTimeMillis());
        if (params != null && params.containsKey("gowhere") && !TextUtils.isEmpty(params.get("gowhere"))) {
            int type = NumberUtils.toInt(params.get("gowhere"));
            launchByType(context, type, fallbackUrl);
            return;
        }
        if (!isMainActivityRunning()) {
            launchHome(context);
        } else {
            launchWithType(context, 2);
        }
    }

    /**
     * The url is empty, so type 1 here falls back to the walk page or to home.
     */
    public static void launchWithType(Context context, int type) {
        launchByType(context, type, "");
    }

    public static void launchByType(Context context, int type, String url) {
        if (isMainActivityRunning()) {
            openH5Page(context, type, url);
        } else {
            dispatchByType(context, type, url);
        }
    }

    public static void launchHome(Context context) {
        launchWithTag(context, 0);
    }

    public static void launchWithTag(Context context, int tag) {
        startAppWithBundle(context, tag, null);
    }

    /**
     * Starts this app's own launch intent; FLAG_ACTIVITY_NEW_TASK is needed because context may
     * not be an Activity. If tag > 0, the tag goes into extras, which are created when null. If
     * tag <= 0, extras are dropped and open_self=true is sent instead. For example, type 1 with a
     * url sends intent_url plus intent_tag=1.
     */
    public static void startAppWithBundle(Context context, int tag, Bundle extras) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (tag > 0) {
            if (extras == null) {
                extras = new Bundle();
            }
            extras.putInt("intent_tag", tag);
            intent.putExtras(extras);
        } else {
            intent.putExtra("open_self", true);
        }
        context.startActivity(intent);
    }

    /**
     * For type 1 with a url, the url opens through startH5OrLogin unless the top activity is
     * already a CommonH5Activity showing that same url. Type 1 without a url, and any unlisted
     * type, open the walk page only while the app is not in the foreground. Type 2 always opens
     * the walk page, and type 4 does nothing.
     */
    public static void openH5Page(Context context, int type, String url) {
        Activity topActivity = ActivityStack.getTopActivity();
        switch (type) {
            case 1: {
                if (!TextUtils.isEmpty(url)) {
                    if (topActivity instanceof CommonH5Activity) {
                        String currentUrl = ((CommonH5Activity) topActivity).getUrl();
                        if (!url.equals(currentUrl)) {
                            H5Launcher.startH5OrLogin(context, url);
                        }
                    } else {
                        H5Launcher.startH5OrLogin(context, url);
                    }
                } else if (!ForegroundTracker.isForeground()) {
                    H5Launcher.startWalkPage(context);
                }
                break;
            }
            case 2:
                H5Launcher.startWalkPage(context);
                break;
            case 4:
                break;
            default:
                if (!ForegroundTracker.isForeground()) {
                    H5Launcher.startWalkPage(context);
                }
                break;
        }
    }

    /**
     * Used when MainActivity is not running. Type 1 with a url relaunches with tag 1 and
     * intent_url. Types 3 to 6 pass their own number as the tag. Type 2, type 1 without a url, and
     * all other types launch home, which sends open_self.
     */
    public static void dispatchByType(Context context, int type, String url) {
        switch (type) {
            case 1: {
                if (!TextUtils.isEmpty(url)) {
                    Bundle extras = new Bundle();
                    extras.putString("intent_url", url);
                    startAppWithBundle(context, type, extras);
                } else {
                    launchHome(context);
                }
                break;
            }
            case 2:
                launchHome(context);
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                launchWithTag(context, type);
                break;
            default:
                launchHome(context);
                break;
        }
    }
}
