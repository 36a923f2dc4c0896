/*
 * Checks that polling configuration reaches the parts of the app that read it. The first test
 * parses a fixed JSON string directly, and the second runs a foreground poll against StubServer.
 * The parse test drains the main looper before asserting, so consumers updated through queued work
 * are seen. The poll test stops the server in a finally block.
 */
package com.pelraria.busniess.polling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.shadow.branch.splash.frequency.SplashAdController;

import com.pelraria.business.common.storage.sp.SharedPrefs;
import com.pelraria.busniess.polling.bean.PollingConfigInfo;
import com.pelraria.busniess.polling.parser.PollingConfigParser;
import com.pelraria.busniess.polling.verify.VerifyCodeSwitch;
import com.pelraria.busniess.walk.manager.BannerManager;
import com.pelraria.busniess.walk.view.bean.Banner;
import com.pelraria.busniess.nativeh5.handler.RequestHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.ServerEnv;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PollingTest {
    /**
     * Two index_act entries, one with onoff true and one with false: only the enabled one, mer_id
     * run, may become a banner.
     */
    private static final String CONFIG = "{\"polling_interval\":600,"
            + "\"protocol_validates_domain\":[\"pages.example\"],"
            + "\"app_audit\":{\"onoff\":true},"
            + "\"index_act\":[{\"onoff\":true,\"open_style\":\"1\",\"mer_id\":\"run\",\"jump_url\":\"https://pages.example/run\"},"
            + "{\"onoff\":false,\"open_style\":\"1\",\"mer_id\":\"off\"}]}";

    @Test
    public void parsedConfigReachesItsConsumers() {
        PollingConfigInfo info = new PollingConfigParser().parse(CONFIG);
        // Runs the tasks queued on the main looper before the consumers are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(600, info.getPolling_interval());
        // The domain list is expected in SharedPrefs as its raw JSON array text, not as separate
        // entries.
        assertEquals("[\"pages.example\"]", SharedPrefs.getString("polling_protocol_validates_domain", ""));
        assertTrue(VerifyCodeSwitch.isVerifyCodeEnabled());
        List<Banner> banners = BannerManager.getInstance().getBanners();
        assertEquals(1, banners.size());
        assertEquals("run", banners.get(0).getMer_id());
    }

    @Test
    public void foregroundPollTakesTheServersConfig() throws Exception {
        StubServer.start();
        try {
            // The assertions follow with no wait, so poll must have fetched and applied the
            // server's config by the time it returns.
            ServerEnv.poll();
            // the bridge may call the server's hosts, its banners replace the built-in ones and a splash ad is due
            assertTrue(RequestHelper.isHostAllowed("https://api.stepapp.example/walk/data"));
            assertEquals("signin", BannerManager.getInstance().getBanners().get(0).getMer_id());
            assertEquals(30000, SplashAdController.getConfig().getInterval());
            assertTrue(SplashAdController.shouldShow());
        } finally {
            // Stopping in finally keeps a failed assertion from leaving the server running for
            // later test classes.
            ServerEnv.stop();
        }
    }
}
