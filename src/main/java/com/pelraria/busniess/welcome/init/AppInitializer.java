/*
 * Application start-up in two stages. init2 first runs the core setup (bootstrap, foreground
 * tracking, SDK init, a Glide view tag and Fresco) and then the deferred stage. The deferred stage
 * sets up the SDK start, the Facebook helper, AppsFlyer, Shadow and the receivers, but only once
 * the privacy policy is agreed. ForegroundTracker is registered in the core stage, and the
 * deferred stage adds its lifecycle callbacks to it. initDeferred is public and can also be called
 * on its own.
 */
package com.pelraria.busniess.welcome.init;

import android.app.Application;
import android.content.Context;
import android.shadow.branch.ShadowInitializer;
import android.shadow.branch.splash.WarmSplashHelper;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.bumptech.glide.request.target.ViewTarget;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.pelraria.business.app.base.ForegroundTracker;
import com.pelraria.business.app.info.AppSettings;
import com.pelraria.busniess.init.SdkInitializer;
import com.pelraria.busniess.polling.PollingLifecycle;
import com.pelraria.busniess.social.FacebookInitHelper;
import com.pelraria.busniess.walk.manager.AutoWalkSwitcher;
import com.pelraria.common.boot.AppBootstrap;
import com.pelraria.common.receiver.CustomAppInstalledReceiver;
import com.pelraria.common.receiver.NetChangeReceiver;
import com.pelraria.common.util.AppLauncher;
import com.pelraria.lib.common.image.config.FrescoConfig;
import com.songda.luckystep.R;

import java.util.Map;


public class AppInitializer {

    /**
     * The core stage must come first: it calls SdkInitializer.init and ForegroundTracker.register,
     * which the deferred stage builds on with SdkInitializer.start and the added callbacks.
     */
    public static void init2(Application application) {
        initCore(application);
        initDeferred(application);
    }

    private static void initCore(Application application) {
        AppBootstrap.init(application);

        // The tracker is registered here, before registerReceivers adds any callbacks to it.
        ForegroundTracker.register(application);

        SdkInitializer.init(application);

        Context appContext = application.getApplicationContext();
        try {
            // give Glide its own view tag so it does not clash with other view tags
            ViewTarget.setTagId(R.id.glide_tag);
        } catch (Exception e) {
            // A failure to set the tag is printed and ignored, so Fresco setup still runs.
            e.printStackTrace();
        }
        // Fresco uses the application context and the pipeline config built by FrescoConfig.
        Fresco.initialize(appContext, FrescoConfig.getImagePipelineConfig(appContext));
        onInitComplete();
    }

    public static void initDeferred(Application application) {
        // Everything below runs only when AppSettings.isPrivacyPolicyAgreed() returns true;
        // otherwise none of these SDKs or receivers are set up.
        if (AppSettings.isPrivacyPolicyAgreed()) {
            Context appContext = application.getApplicationContext();
            // SdkInitializer.start() runs before the monitor, AppsFlyer and Shadow setup.
            SdkInitializer.start();
            initMonitor(appContext);
            initAppsFlyer(application);
            ShadowInitializer.init(application);
            registerReceivers(application);
        }
    }

    private static void initMonitor(Context context) {
        FacebookInitHelper.initialize(context);
    }

    /**
     * All four conversion and attribution callbacks have empty bodies, so results are not acted on
     * here. The dev key comes from the appsflyer_af_dev_key string, and init is called before
     * start.
     */
    private static void initAppsFlyer(Context context) {
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
            }
        };
        AppsFlyerLib.getInstance().init(context.getString(R.string.appsflyer_af_dev_key), conversionListener, context);
        AppsFlyerLib.getInstance().start(context);
    }

    private static void registerReceivers(Application application) {
        // The network receiver is registered with the application context.
        NetChangeReceiver.register(application.getApplicationContext());

        // Four lifecycle callbacks are added in this order to the tracker registered in initCore.
        ForegroundTracker.addCallback(AutoWalkSwitcher.lifecycleCallback);
        ForegroundTracker.addCallback(PollingLifecycle.callback);
        ForegroundTracker.addCallback(AppLauncher.lifecycleListener);
        ForegroundTracker.addCallback(WarmSplashHelper.callback);

        CustomAppInstalledReceiver.register(application);
    }

    /**
     * Called at the end of initCore; its body is empty.
     */
    private static void onInitComplete() {

    }

}
