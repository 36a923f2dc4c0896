/*
 * Registers one application-scoped receiver for connectivity broadcasts and posts event 1 to
 * AppEventManager on each real change; once the receiver exists, further register calls do
 * nothing.
 */
package com.pelraria.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.pelraria.business.app.event2.AppEventManager;

/**
 * Tells the app (event 1) when the network changes.
 */
public class NetChangeReceiver extends BroadcastReceiver {

    private static NetChangeReceiver receiver;

    public static synchronized void register(Context context) {
        if (receiver == null) {
            receiver = new NetChangeReceiver();
            // The application context is used so the registration outlives whichever activity or
            // service called register.
            context.getApplicationContext().registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // the state at registration is not a change
        if (!isInitialStickyBroadcast()) {
            AppEventManager.getInstance().postEvent(1);
        }
    }
}
