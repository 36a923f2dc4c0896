/*
 * Process-wide entry point. getInstance lazily creates a single AdManager holding the application
 * context, init forwards an AdConfig to the ad ImageLoader, and getLoader lazily creates one
 * shared AdLoaderImpl.
 */
package com.fenvenex.xm;

import android.app.Application;
import android.content.Context;

import com.fenvenex.xm.ad.ImageLoader;
import com.fenvenex.xm.loader.AdLoaderImpl;

public class AdManager {

    /**
     * volatile is required by the double-checked locking in getInstance, so no thread sees a
     * partly constructed instance.
     */
    private static volatile AdManager instance;
    private volatile AdLoader loader;
    private final Object lock = new Object();
    private Application application;

    private AdManager(Context ctx) {
        // Keeps the application context rather than the caller's, so the singleton does not hold
        // an Activity; the ctx passed to later getInstance calls is ignored.
        application = (Application) ctx.getApplicationContext();
    }

    public static AdManager getInstance(Context ctx) {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager(ctx);
                }
            }
        }
        return instance;
    }

    public void init(AdConfig config) {
        ImageLoader.init(application, config);
    }

    public AdLoader getLoader() {
        if (loader == null) {
            // Uses a per-instance lock rather than the class lock, so creating the loader does not
            // contend with getInstance.
            synchronized (lock) {
                if (loader == null) {
                    loader = new AdLoaderImpl();
                }
            }
        }
        return loader;
    }
}
