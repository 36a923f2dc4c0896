/*
 * First step of app start-up, called from AppInitializer.initCore. It sets up App, the URL config
 * and account state, records whether this is the first launch for DefaultConfig, and then turns
 * encryption off through CryptoHelper.
 */
package com.pelraria.common.boot;

import android.app.Application;
import android.content.Context;

import com.pelraria.business.App;
import com.pelraria.business.app.account.init.AccountInit;
import com.pelraria.business.app.config.UrlConfig;
import com.pelraria.business.app.info.DefaultConfig;
import com.pelraria.business.common.storage.sp.SharedPrefs;
import com.pelraria.business.crypto.CryptoHelper;

public class AppBootstrap {

    public static void init(Application application) {
        Context appContext = application.getApplicationContext();
        // App setup runs before UrlConfig and AccountInit, which both receive the same application
        // context.
        initSdks(application, appContext);
        UrlConfig.init(appContext, false);
        AccountInit.init(appContext);
        initFirstOpen();
        CryptoHelper.setEncryptionEnabled(false);
    }

    private static void initSdks(Application application, Context appContext) {
        // Debug mode is set before App.init runs.
        App.setDebugMode(false);
        App.init(application);
        App.attachContext(appContext);
    }

    private static void initFirstOpen() {
        // is_app_first_open defaults to true when absent and is written as false on that run. So
        // DefaultConfig.setEnabled gets true only on the first launch, or again after the stored
        // value is cleared.
        boolean isFirst = SharedPrefs.getBoolean("is_app_first_open", true);
        if (isFirst) {
            SharedPrefs.putBoolean("is_app_first_open", false);
        }
        DefaultConfig.setEnabled(isFirst);
    }

}
