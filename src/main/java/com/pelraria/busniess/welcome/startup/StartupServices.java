/*
 * Starts four pieces of launch-time work in a fixed order from a single static call, which
 * WelcomeActivity.onCreate makes.
 */
package com.pelraria.busniess.welcome.startup;

import android.content.Context;

import com.pelraria.business.app.info.AppSettings;
import com.pelraria.business.ijk.loader.IjkLibraryLoader;
import com.pelraria.busniess.login.check.LoginChecker;
import com.pelraria.busniess.polling.PollingLifecycle;
import com.pelraria.common.calendar.CalendarReminder;

public class StartupServices {

    /**
     * Services start only when AppSettings.isPrivacyPolicyAgreed() returns true; otherwise this
     * returns at once.
     */
    public static void startServices(Context context) {
        if (!AppSettings.isPrivacyPolicyAgreed()) return;

        // Polling starts first and takes no context. The version check, login check and reminder
        // refresh each receive the caller's context.
        PollingLifecycle.start();
        IjkLibraryLoader.checkVersion(context);
        LoginChecker.checkLogin(context);
        CalendarReminder.refreshReminder(context);
    }

}
