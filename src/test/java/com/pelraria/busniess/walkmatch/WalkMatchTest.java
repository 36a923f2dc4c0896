package com.pelraria.busniess.walkmatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.shadow.branch.ShadowInitializer;
import android.widget.TextView;

import com.pelraria.business.ApiConfig;
import com.pelraria.business.app.account.bean.AccountInfo;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.common.storage.sp.SharedPrefs;
import com.pelraria.busniess.login.view.activity.LoginActivity;
import com.pelraria.busniess.walkmatch.view.activity.WalkMatchActivity;
import com.songda.luckystep.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** The walk match page: today's round from the server, and paying to sign up for tomorrow's. */
@RunWith(RobolectricTestRunner.class)
public class WalkMatchTest {
    private static final String INFO = "{\"code\":\"0\",\"data\":{\"step\":8500,\"step_base_1\":3000,\"step_base_2\":8000,"
            + "\"status\":1,\"period\":\"06-01\",\"period_next\":\"06-02\",\"balance_coin\":20000,"
            + "\"next_coin_base\":10000,\"total_coin\":500000,\"p_today\":50}}";
    private static final String APPLY = "{\"code\":\"0\",\"data\":{\"tdy_time_str\":\"06-01\",\"tmr_time_str\":\"06-02\","
            + "\"dat_time_str\":\"06-03\",\"coin\":0}}";
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private volatile String applyRequest = "";

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "UTF-8");
            boolean apply = exchange.getRequestURI().getPath().equals("/apply");
            if (apply) {
                applyRequest = body;
            }
            byte[] bytes = (apply ? APPLY : INFO).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        ApiConfig.WALK_MATCH_INFO = base + "/info";
        ApiConfig.WALK_MATCH_APPLY = base + "/apply";
        // the page shows an ad: the ad layer starts once privacy is agreed, as in the app
        SharedPrefs.put("key_show_bdd_privacy_policy", false);
        ShadowInitializer.init(app);
    }

    @After
    public void tearDown() {
        server.stop(0);
        AccountManager.getInstance(app).saveAccount(new AccountInfo(new HashMap<>(), -1), null);
    }

    private static void settle() throws Exception {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void payingSignsUpForTomorrowsMatch() throws Exception {
        Map<Integer, LoginInfo> logins = new HashMap<>();
        logins.put(24, new LoginInfo());
        AccountInfo account = new AccountInfo(logins, 24);
        account.setLoginToken("lt-7");
        account.setOnLine(true);
        AccountManager.getInstance(app).saveAccount(account, null);

        WalkMatchActivity.start(app, 2);
        Intent intent = shadowOf(app).getNextStartedActivity();
        WalkMatchActivity page = Robolectric.buildActivity(WalkMatchActivity.class, intent).setup().get();
        settle();
        assertEquals("8500 / 8000", ((TextView) page.findViewById(R.id.tv_match_step)).getText().toString());

        page.findViewById(R.id.tv_match_register).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.match_pay_button_TextView).performClick();
        settle();
        assertTrue(applyRequest.contains("\"activity_type\":\"2\""));
        assertTrue(applyRequest.contains("\"apply_period\":\"06-02\""));
        Dialog registered = ShadowDialog.getLatestDialog();
        assertTrue(registered.isShowing());
        assertEquals("06-02 (00:00)", ((TextView) registered.findViewById(R.id.txt_walk_time)).getText().toString());
    }

    @Test
    public void loggedOutUserSignsInFirst() {
        AccountManager.getInstance(app).saveAccount(new AccountInfo(new HashMap<>(), -1), null);
        WalkMatchActivity.start(app, 1);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(7, intent.getIntExtra("login_from", 0));
    }
}
