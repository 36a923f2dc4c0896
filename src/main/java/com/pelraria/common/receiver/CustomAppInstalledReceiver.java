/*
 * Listens application-wide for package-added broadcasts and passes the installed package's name to
 * H5DownloadManager.notifyInstalled; register may be called repeatedly but registers the receiver
 * at most once.
 */
package com.pelraria.common.receiver;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.pelraria.busniess.nativeh5.download.H5DownloadManager;

/**
 * Tells the H5 downloads when an app has been installed.
 */
public class CustomAppInstalledReceiver extends BroadcastReceiver {

    private static CustomAppInstalledReceiver receiver;

    public static synchronized void register(Application application) {
        if (receiver == null) {
            receiver = new CustomAppInstalledReceiver();
            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            // Package broadcasts carry a package: data URI, so without this scheme the filter
            // would match none of them.
            filter.addDataScheme("package");
            application.registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getData() != null) {
            // The scheme-specific part of a package: URI is the package name itself.
            H5DownloadManager.getInstance().notifyInstalled(intent.getData().getSchemeSpecificPart());
        }
    }
}
