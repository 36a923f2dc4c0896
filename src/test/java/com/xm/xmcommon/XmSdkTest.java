/*
 * Runs an in-process HttpServer that records each request body by path and serves the interface
 * config. It then drives XmSdk through init and initSdk and checks the SDK's parameters, its URLs
 * and the install log. The config names the server's url.json; after initSdk the SDK fetches it,
 * and the test waits for that request. HostResolver must then answer the install URL that url.json
 * gave. The install log is sent again by clearing its reported flag.
 */
package com.xm.xmcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.xm.report.ChannelManager;
import com.xm.xmcommon.api.model.InfoHolder;
import com.xm.xmcommon.api.stub.NullInfoSource;
import com.xm.xmcommon.business.storage.PrefsStore2;
import com.xm.xmcommon.core.InstallState;
import com.xm.xmcommon.urls.ApiUrls;
import com.xm.xmcommon.urls.HostResolver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * The common SDK's two start phases, with the config built as SdkInitializer builds it, and the
 * install log sent to the host that the interface config (url.json) names.
 */
@RunWith(RobolectricTestRunner.class)
public class XmSdkTest {
    private HttpServer server;
    /**
     * Keeps the last body per path; concurrent because the server's threads write it while the
     * test thread reads.
     */
    private final Map<String, String> received = new ConcurrentHashMap<>();

    @After
    public void stop() {
        server.stop(0);
    }

    private String startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below to build the base
        // URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                for (int b; (b = in.read()) != -1; ) body.write(b);
            }
            String path = exchange.getRequestURI().getPath();
            received.put(path, body.toString("UTF-8"));
            // The installurl points back at this server, and the empty userdataurl exercises the
            // fallback checked below.
            String answer = path.endsWith("url.json")
                    ? "{\"installurl\":\"" + base + "/apppubliclogs/install\",\"userdataurl\":\"\"}" : "ok";
            // The answer is ASCII, so its char length equals its byte length.
            exchange.sendResponseHeaders(200, answer.length());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer.getBytes("UTF-8"));
            }
        });
        server.start();
        return base + "/xmlog/100001/url.json";
    }

    /**
     * Polls up to 500 times at 20 ms, about ten seconds, running main-looper work between sleeps.
     * It does not fail on timeout, so the assertions after it do. The extra 50 ms and idle give
     * the SDK time to handle the answer after the request is seen.
     */
    private void waitFor(String path) throws Exception {
        for (int i = 0; i < 500 && !received.containsKey(path); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startFillsTheSdkStateAndSendsTheInstallLog() throws Exception {
        InfoHolder shumei = new InfoHolder();
        shumei.setName("http://127.0.0.1:9");
        shumei.setUrl("local");
        shumei.setToken("luckystep");
        NullInfoSource account = new NullInfoSource() {
            @Override
            public String getImei() {
                return "acc-1";
            }
        };
        CommonConfig config = new CommonConfig.ConfigBuilder().setAppTypeId("100001").setHostName("localhost")
                .setInterfaceConfigUrl(startServer()).setAppQid("qid-1").setDebug(false)
                .setRequestHandler(account).setStateListener(shumei)
                .setExecutor(Executors.newSingleThreadExecutor()).build();

        // The first phase stores the config, so the anti-fraud config and app type id are readable
        // before initSdk.
        XmSdk.getInstance().init(RuntimeEnvironment.getApplication(), config);
        // The InfoHolder handed to setStateListener is the anti-fraud config.
        assertSame(shumei, InstallState.getStatsConfig());
        assertEquals("100001", SdkParams.getAppTypeId());

        // initSdk runs once per process; another test may have started the SDK already.
        Field started = InstallState.class.getDeclaredField("started");
        started.setAccessible(true);
        started.set(null, false);
        XmSdk.getInstance().initSdk();
        assertTrue(InstallState.isStarted());
        assertEquals("https://online-localhost/apppubliclogs/open", ApiUrls.getOpenUrl());
        assertTrue(SdkParams.getInstallTime().matches("\\d{6}"));
        // A qid stored earlier wins over the config's.
        assertNotNull(SdkParams.getAppQid());
        assertNotNull(SdkParams.getSmDeviceId());
        // The DeviceInfo handed to setRequestHandler is the account: its getImei is the accid.
        assertEquals("acc-1", SdkParams.buildCommonParams().get("accid"));

        waitFor("/xmlog/100001/url.json");
        // This is the URL that the server's url.json answer named, on the server's own port.
        assertTrue(HostResolver.getInstallUrl().endsWith("127.0.0.1:" + server.getAddress().getPort() + "/apppubliclogs/install"));
        // An empty config value falls back to the log host of ApiUrls.
        assertEquals("https://urec-localhost/querydata/query/getUserData", HostResolver.getUserDataUrl());

        // Clearing the flag lets sendStartLogs send the install log again; the last assertion
        // shows the flag is set back to true once the log is sent.
        PrefsStore2.getInstance().putBoolean("key_install_reported", false);
        ChannelManager.getInstance().sendStartLogs();
        waitFor("/apppubliclogs/install");
        assertTrue(received.get("/apppubliclogs/install").contains("appqid=" + SdkParams.getAppQid()));
        assertTrue(PrefsStore2.getInstance().getBoolean("key_install_reported", false));
    }
}
