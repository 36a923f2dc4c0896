/*
 * Wires the ad layer in two stages. init runs only after privacy consent: it builds the
 * MediationManager configuration from local collaborators, registers loaders with an AdConfig that
 * carries the native widget factory, and starts the individual SDKs. initLoaders is a separate
 * one-shot step that attaches further registrars to the same manager. AdLoader triggers it lazily
 * before each request. The started flag is the only state that keeps that registration from
 * repeating.
 */
package android.shadow.branch;

import android.app.Application;
import android.shadow.branch.admob.GoogleAdsInit;
import android.shadow.branch.appinfo.AppInfoProvider;
import android.shadow.branch.config.AdConfigProvider;
import android.shadow.branch.config.OkHttpStack;
import android.shadow.branch.config.UrlConfig;
import android.shadow.branch.csj.TtAdHelper;
import android.shadow.branch.csj.TtAdManagerProvider;
import android.shadow.branch.facebook.FacebookAdsInit;
import android.shadow.branch.image.GlideImageLoader;
import android.shadow.branch.player.WidgetFactory;

import com.pelraria.business.app.info.AppSettings;
import com.songda.luckystep.R;
import com.fenvenex.shadow.branch.source.admob.AdMobRegistrar;
import com.fenvenex.shadow.branch.source.pangle.PangleEventRegistrar;
import com.fenvenex.shadow.branch.source.facebook.FacebookRegistrar;
import com.fenvenex.shadow.branch.source.reward.SourceRegistry;
import com.fenvenex.shadow.lifecycle.AppInfo;
import com.fenvenex.shadow.mediation.MediationConfig;
import com.fenvenex.shadow.mediation.MediationManager;
import com.fenvenex.shadow.mediation.loader.MaterialLoader;
import com.fenvenex.xm.AdConfig;

public class ShadowInitializer {

    private static boolean ready;
    /**
     * Set before the registrars run, so a registrar that throws is not retried on the next call.
     */
    private static boolean started;

    public static void init(Application application) {
        // Setup runs only when AppSettings.isPrivacyPolicyAgreed() returns true; otherwise nothing
        // is configured.
        if (!AppSettings.isPrivacyPolicyAgreed()) {
            return;
        }
        // Activity tracking for the ad layer (current activity, foreground state, SDK activity hooks).
        AppInfo.install(application);
        AppInfoProvider appInfoProvider = new AppInfoProvider();
        OkHttpStack okHttpStack = new OkHttpStack();
        GlideImageLoader imageLoader = new GlideImageLoader();
        AdConfigProvider offlineStrategy = new AdConfigProvider();
        UrlConfig urlConfig = new UrlConfig();
        // Must run before SourceRegistry.registerLoaders below, which reads
        // MediationManager.getInstance().
        MediationManager.init(new MediationConfig.Builder()
                .setApplication(application)
                .setDownloader(imageLoader)
                .setImageLoader(appInfoProvider)
                .setEventListener(offlineStrategy)
                .setStrategy(okHttpStack)
                .setTracker(urlConfig)
                .setDebugEnabled(false)
                .build()
        );
        WidgetFactory widgetFactory = new WidgetFactory();
        AdConfig adConfig = new AdConfig.AdConfigBuilder()
                .withNativeAd(widgetFactory)
                .build();
        SourceRegistry.registerLoaders(MediationManager.getInstance(), adConfig);
        FacebookAdsInit.init(application);
        GoogleAdsInit.init(application);
        // The third argument is the app name, read from resources.
        TtAdHelper.init(application, "YOUR_CSJ_APP_ID", application.getString(R.string.app_name));
    }

    public static void initLoaders() {
        if(started) {
            return;
        }
        started = true;
        // The registrars receive the manager typed as a MaterialLoader, the same instance that
        // init configures.
        MaterialLoader loader = MediationManager.getInstance();
        FacebookRegistrar.register(loader);
        AdMobRegistrar.register(loader);
        PangleEventRegistrar.registerListeners(loader, new TtAdManagerProvider());
    }

}
