/*
 * Test helper that restarts the ad layer between tests. reset clears static singletons and flags
 * by reflection, then start runs either the app's own initializer or a mediation config built by
 * hand. waitFor pumps the main looper until an asynchronous result shows up.
 */
package android.shadow.branch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.shadow.branch.appinfo.AppInfoProvider;
import android.shadow.branch.config.OkHttpStack;
import android.shadow.branch.config.UrlConfig;
import android.shadow.branch.image.GlideImageLoader;

import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.lifecycle.AppInfo;
import com.fenvenex.shadow.mediation.MediationConfig;
import com.fenvenex.shadow.mediation.MediationManager;
import com.fenvenex.shadow.mediation.callback.ProviderFactory;
import com.fenvenex.shadow.mediation.core.MaterialRegistry;
import com.pelraria.business.common.storage.sp.SharedPrefs;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Starts the ad layer as the app does once the privacy dialog is agreed (ShadowInitializer.init),
 * after clearing what an earlier test left in the process-wide singletons.
 */
final class BranchEnv {

    /**
     * The default start, which uses the app's initializer and its own slot plans.
     */
    static Application start() throws Exception {
        Application app = reset();
        ShadowInitializer.init(app);
        return app;
    }

    /**
     * The same start with other local slot plans; the ad SDK sources register on the first load,
     * as in the app.
     */
    static void start(ProviderFactory plans) throws Exception {
        // Unlike start(), this does not call ShadowInitializer.init; AppInfo is installed first,
        // and the mediation is built around the given plans factory.
        Application app = reset();
        AppInfo.install(app);
        MediationManager.init(new MediationConfig.Builder()
                .setApplication(app)
                .setDownloader(new GlideImageLoader())
                .setImageLoader(new AppInfoProvider())
                .setEventListener(plans)
                .setStrategy(new OkHttpStack())
                .setTracker(new UrlConfig())
                .build());
    }

    /**
     * Nulls each singleton and clears its started or initialized flag, so the init that follows
     * builds fresh objects instead of keeping the previous test's.
     */
    private static Application reset() throws Exception {
        set(ShadowInitializer.class, "started", false);
        set(DelegatingEnvironment.class, "instance", null);
        set(DelegatingEnvironment.class, "initialized", false);
        set(MaterialRegistry.class, "instance", null);
        set(MaterialRegistry.class, "initialized", false);
        set(AppInfo.class, "instance", null);
        // PrivacyFlow records the agreement before the deferred start-up runs.
        SharedPrefs.put("key_show_bdd_privacy_policy", false);
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (background tasks finish meanwhile). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 250 rounds of 50 ms looper time plus a 20 ms real sleep: 12.5 s of simulated
        // time and at least 5 s of sleeping before the timeout.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The condition is checked after each idle, so even a condition that already holds
            // costs one 50 ms idle; waitFor(() -> true) uses this to run the looper once.
            if (condition.call()) {
                return;
            }
            // The real sleep lets background threads make progress, because idling the looper
            // alone does not run them.
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    private static void set(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        // The target is null because every field set here is static.
        field.set(null, value);
    }

    private BranchEnv() {
    }
}
