// Stand-in for the AppsFlyer SDK (ad attribution service, not rebuilt): keeps the dev key and listener, and
// start() reports that no attribution is available, as the service does for an organic install it cannot reach.
package com.appsflyer;

import android.content.Context;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    private String devKey;
    private AppsFlyerConversionListener listener;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        this.listener = listener;
        return this;
    }

    public void start(Context context) {
        if (listener != null) {
            // Fails at once, synchronously and offline, unlike the real SDK, which asks its
            // attribution servers.
            listener.onConversionDataFail(devKey == null ? "not initialised" : "attribution service not available");
        }
    }
}
