/*
 * Android Application that keeps static handles to itself and its application context, plus a
 * debug flag, for code that has no context of its own. onCreate fills both handles before
 * AppInitializer.init2, so start-up code can already call getContext and getInstance. Before
 * onCreate both return null.
 */
package com.pelraria.business;

import android.app.Application;
import android.content.Context;

import com.pelraria.busniess.welcome.init.AppInitializer;

/**
 * The Application. Its context is stored first, because several classes read getContext() while
 * they load; then AppInitializer.init2 runs the start-up.
 */
public class App extends Application {

    private static Application sInstance;
    private static Context sContext;
    private static boolean debug;

    @Override
    public void onCreate() {
        super.onCreate();
        init(this);
        attachContext(getApplicationContext());
        AppInitializer.init2(this);
    }

    public static Context getContext() {
        return sContext;
    }

    public static Application getInstance() {
        return sInstance;
    }

    public static boolean isDebug() {
        return debug;
    }

    /**
     * debug stays false until this is called.
     */
    public static void setDebugMode(boolean isDebug) {
        debug = isDebug;
    }

    public static void init(Application application) {
        sInstance = application;
    }

    public static void attachContext(Context context) {
        sContext = context;
    }
}
