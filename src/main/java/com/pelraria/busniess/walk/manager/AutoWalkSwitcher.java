/*
 * Decides, each time the app comes back to the foreground, whether to reopen MainActivity on the
 * walk page. lifecycleCallback stamps lastBackgroundTime when the app goes to the background. On
 * foreground it calls onAppForeground, which asks shouldSwitch and then starts MainActivity with
 * page-switch extras. All state is static and shared, so setEnabled, setIntervalSeconds and
 * setLastBackgroundTime change every later check. The callback only has an effect once it is
 * registered with a ForegroundTracker.
 */
package com.pelraria.busniess.walk.manager;

import android.app.Activity;
import android.os.Bundle;

import com.pelraria.business.App;
import com.pelraria.business.app.base.ForegroundTracker;
import com.pelraria.business.app.event2.ActivityStack;
import com.pelraria.busniess.main.view.activity.MainActivity;
import com.pelraria.lib.common.b.IntentUtils;

public class AutoWalkSwitcher {

    /**
     * 上次进入后台的时间戳
     */
    private static long lastBackgroundTime = 0L;

    /**
     * 多久没打开APP，切换到行走页(默认 10 * 60 * 1000L)
     */
    private static long intervalMillis = 10 * 60 * 1000L;

    private static boolean enabled = true;

    /**
     * Converts seconds to milliseconds and enforces a five-minute floor: 60 gives 300000 ms, while
     * 900 stays 900000 ms.
     */
    public static void setIntervalSeconds(long seconds) {
        long temp = seconds * 1000L;
        if (temp < 5 * 60 * 1000L) {
            temp = 5 * 60 * 1000L;
        }
        intervalMillis = temp;
    }

    public static void setLastBackgroundTime(long time) {
        lastBackgroundTime = time;
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }


    public static ForegroundTracker.ForegroundCallback lifecycleCallback = new ForegroundTracker.ForegroundCallback() {
        @Override
        public void onForeground(Activity activity) {
            onAppForeground();
        }

        @Override
        public void onBackground(Activity activity) {
            // Each trip to the background overwrites the stamp, so shouldSwitch always measures
            // from the most recent one.
            lastBackgroundTime = System.currentTimeMillis();
        }
    };

    static void onAppForeground() {
        switchToWalkPage();
    }

    private static void switchToWalkPage() {
        if (shouldSwitch()) {
            Bundle params = new Bundle();
            // These extras are the only signal MainActivity gets that this start is an automatic
            // switch to the walk page.
            params.putString("to_switch_page", "switch_page_walk");
            params.putBoolean("auto_switch_to_walk_page", true);
            IntentUtils.startActivity(App.getContext(), MainActivity.class, params);
        }
    }

    /**
     * Three conditions must all hold. A background time must have been recorded, since 0 means
     * none yet. The interval must have fully elapsed. MainActivity must still be in the activity
     * stack. For example, with the default 10 minutes, returning after 9 minutes gives false.
     */
    public static boolean shouldSwitch() {
        if (!enabled) {
            return false;
        }
        return (lastBackgroundTime > 0) &&
                (System.currentTimeMillis() - lastBackgroundTime >= intervalMillis) &&
                ActivityStack.containsActivity(MainActivity.class.getCanonicalName());
    }
}
