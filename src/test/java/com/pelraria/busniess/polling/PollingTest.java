package com.pelraria.busniess.polling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelraria.business.ApiConfig;
import com.pelraria.business.common.storage.sp.SharedPrefs;
import com.pelraria.busniess.polling.bean.PollingConfigInfo;
import com.pelraria.busniess.polling.parser.PollingConfigParser;
import com.pelraria.busniess.polling.verify.VerifyCodeSwitch;
import com.pelraria.busniess.walk.manager.BannerManager;
import com.pelraria.busniess.walk.view.bean.Banner;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PollingTest {
    private static final String CONFIG = "{\"polling_interval\":600,"
            + "\"protocol_validates_domain\":\"pages.example\","
            + "\"app_audit\":{\"onoff\":true},"
            + "\"index_act\":[{\"onoff\":true,\"open_style\":\"1\",\"mer_id\":\"run\",\"jump_url\":\"https://pages.example/run\"},"
            + "{\"onoff\":false,\"open_style\":\"1\",\"mer_id\":\"off\"}]}";

    @Test
    public void parsedConfigReachesItsConsumers() {
        PollingConfigInfo info = new PollingConfigParser().parse(CONFIG);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(600, info.getPolling_interval());
        assertEquals("pages.example", SharedPrefs.getString("polling_protocol_validates_domain", ""));
        assertTrue(VerifyCodeSwitch.isVerifyCodeEnabled());
        List<Banner> banners = BannerManager.getInstance().getBanners();
        assertEquals(1, banners.size());
        assertEquals("run", banners.get(0).getMer_id());
    }

    @Test
    public void foregroundPollFetchesTheConfigFromTheServer() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/polling", exchange -> {
            byte[] bytes = CONFIG.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        try {
            ApiConfig.POLLING_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/polling";
            // coming back to the foreground after a full interval asks for the config again
            QueueRequestPolling.latestResponse = "";
            QueueRequestPolling.getInstance().lastUpdateTime = 0;
            PollingLifecycle.callback.onForeground(null);
            for (int i = 0; i < 100 && QueueRequestPolling.latestResponse.isEmpty(); i++) {
                Thread.sleep(50);
            }
            assertEquals(CONFIG, QueueRequestPolling.latestResponse);
            assertEquals(600L, SharedPrefs.getLong("queue_request_interval", 0L));
        } finally {
            server.stop(0);
        }
    }
}
