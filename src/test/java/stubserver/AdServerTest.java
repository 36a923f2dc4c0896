package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.shadow.branch.AdLoader;
import android.shadow.branch.ShadowInitializer;

import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.lifecycle.AppInfo;
import com.fenvenex.shadow.mediation.advconfig.AdPollingConfig;
import com.fenvenex.shadow.mediation.advconfig.AdPollingManager;
import com.fenvenex.shadow.mediation.callback.LoadCallback;
import com.fenvenex.shadow.mediation.core.MaterialRegistry;
import com.fenvenex.shadow.mediation.source.DisplayableMaterial;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.RequestParams;
import com.pelraria.business.common.storage.sp.SharedPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

/** Ad loading and its reports, as the app starts the ad layer, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AdServerTest {
    @After
    public void tearDown() throws Exception {
        StubServer.stop();
        set(AdPollingConfig.class, "INSTANCE", null);
    }

    @Test
    public void adCardFollowsTheServersSlotPlanAndItsEventsAreReported() throws Exception {
        StubServer.start();
        startAds();
        AdPollingManager.getInstance().pollIfDue();
        ServerEnv.waitFor(() -> AdPollingConfig.getInstance().getExtras() != null
                && AdPollingConfig.getInstance().getExtras().length() > 0);
        Object material = load("popcash");
        assertTrue(String.valueOf(material), material instanceof DisplayableMaterial);
        assertEquals("AdMob ad stub-popcash-admob", material.getClass().getMethod("getTitle").invoke(material));
        ServerEnv.waitFor(() -> StubServer.log.toString().contains("/apppubliclogs/sdkreturn"));
    }

    @Test
    public void withoutThePlanOfTheServerTheAppsOwnPlanServes() throws Exception {
        StubServer.start();
        // the start polls once more if an earlier start's poller is due
        StubServer.failNext("/adv/index");
        StubServer.failNext("/adv/index");
        startAds();
        AdPollingManager.getInstance().pollIfDue();
        ServerEnv.settle();
        Object material = load("popcash");
        assertTrue(String.valueOf(material.getClass().getMethod("getTitle").invoke(material)).contains("YOUR_"));
    }

    /** The ad layer starts as after the privacy agreement (ShadowInitializer.init), with no state of earlier tests. */
    private static void startAds() throws Exception {
        set(ShadowInitializer.class, "started", false);
        set(DelegatingEnvironment.class, "instance", null);
        set(DelegatingEnvironment.class, "initialized", false);
        set(MaterialRegistry.class, "instance", null);
        set(MaterialRegistry.class, "initialized", false);
        set(AppInfo.class, "instance", null);
        set(AdPollingConfig.class, "INSTANCE", null);
        SharedPrefs.put("key_show_bdd_privacy_policy", false);
        Application app = RuntimeEnvironment.getApplication();
        ShadowInitializer.init(app);
        // the poller keeps the environment it was built with
        Constructor<AdPollingManager> c = AdPollingManager.class.getDeclaredConstructor();
        c.setAccessible(true);
        set(Class.forName(AdPollingManager.class.getName() + "$InstanceHolder"), "INSTANCE", c.newInstance());
    }

    private static Object load(String slot) throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        RequestParams params = new RequestParams();
        params.setSlotId(slot);
        AdLoader.loadMaterial(slot, params, new LoadCallback<DisplayableMaterial>() {
            @Override
            public boolean onLoaded(DisplayableMaterial material) {
                result.set(material);
                return true;
            }

            @Override
            public void onError(LoadMaterialError error) {
                result.set(error);
            }
        });
        ServerEnv.waitFor(() -> result.get() != null);
        return result.get();
    }

    private static void set(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
