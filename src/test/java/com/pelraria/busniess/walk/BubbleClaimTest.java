/*
 * Claims walk-page bubbles against a local HttpServer that records the last request body and
 * counts requests, answering with whatever JSON the test set. setUp points ApiConfig.REWARD_URL at
 * it, saves an online account with a starting balance of 100, and clears the privacy flag before
 * ShadowInitializer runs. tearDown stops the server and logs out. The tests tap a bubble, wait for
 * the balance, and check the coins added, the type sent, that a double tap claims once, and that a
 * refusal keeps the balance.
 */
package com.pelraria.busniess.walk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.shadow.branch.ShadowInitializer;
import android.view.View;

import com.pelraria.business.ApiConfig;
import com.pelraria.business.app.account.bean.AccountInfo;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.common.coin.CoinManager;
import com.pelraria.business.common.storage.sp.SharedPrefs;
import com.pelraria.busniess.walk.view.BubbleView;
import com.pelraria.busniess.walk.view.bean.LuckBubbleItem;
import com.songda.luckystep.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class BubbleClaimTest {
    private HttpServer server;
    /**
     * volatile because the server thread writes these and the test thread reads them; requestBody
     * starts empty so the refusal test can tell when a request has arrived.
     */
    private volatile String requestBody = "";
    /**
     * Each test sets this before tapping; the handler sends it back unchanged as the response
     * body.
     */
    private volatile String answer;
    private final AtomicInteger requests = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/bonus", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                // The body is read in full before the response is sent, so requestBody is set by
                // the time the app sees the answer.
                in.transferTo(body);
                requestBody = body.toString("UTF-8");
            }
            // Counted once per request, which lets the double-tap test prove only one claim went
            // out.
            requests.incrementAndGet();
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // Built from the port chosen at bind time, so it must come after server.start.
        ApiConfig.REWARD_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/bonus";

        Map<Integer, LoginInfo> logins = new HashMap<>();
        logins.put(24, new LoginInfo());
        AccountInfo account = new AccountInfo(logins, 24);
        account.setAccid("1001");
        account.setOnLine(true);
        AccountManager.getInstance(RuntimeEnvironment.getApplication()).saveAccount(account, null);
        // The tests read 100 as the starting balance, so a 30-coin claim is awaited as 130.
        CoinManager.getInstance().setBalance(0.01, 100);
        // bubbles are reachable only after the privacy consent, which sets up the ads
        SharedPrefs.put("key_show_bdd_privacy_policy", false);
        ShadowInitializer.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop(0);
        AccountManager.getInstance(RuntimeEnvironment.getApplication()).logout();
    }

    private BubbleView showBubble(int type, int coins) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BubbleView bubble = new BubbleView(activity, null);
        LuckBubbleItem item = new LuckBubbleItem();
        item.width(type);
        item.setHeight(coins);
        item.setVisible(true);
        // The bubble must be visible after setDataCheckToShow, otherwise the test stops here
        // before any tap.
        bubble.setDataCheckToShow(item);
        assertEquals(View.VISIBLE, bubble.getVisibility());
        return bubble;
    }

    private static void awaitBalance(int expected) throws InterruptedException {
        // Up to 100 rounds of 50 ms sleep plus 50 ms of looper time, ending early once the balance
        // matches; it never fails by itself, the caller's assertion does.
        for (int i = 0; i < 100 && CoinManager.getInstance().getBalance() != expected; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void claimingABubbleAddsItsCoins() throws Exception {
        answer = "{\"code\":\"0\",\"data\":{\"coin\":30}}";
        BubbleView bubble = showBubble(3, 30);
        bubble.findViewById(R.id.ll_luck).performClick();
        awaitBalance(130);
        assertEquals(130, CoinManager.getInstance().getBalance());
        // The body is URL-encoded, so the pair "type":"3" appears percent-encoded; the 3 is the
        // type passed to showBubble.
        assertTrue(requestBody, requestBody.contains("%22type%22%3A%223%22"));
    }

    @Test
    public void aDoubleTapOnACommaDecimalPhoneClaimsOnceAndAddsItsCoins() throws Exception {
        answer = "{\"code\":\"0\",\"data\":{\"coin\":30}}";
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            BubbleView bubble = showBubble(3, 30);
            bubble.findViewById(R.id.ll_luck).performClick();
            // The second tap comes before any answer is processed; the balance must still rise
            // only once.
            bubble.findViewById(R.id.ll_luck).performClick();
            awaitBalance(130);
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals(130, CoinManager.getInstance().getBalance());
        assertEquals(1, requests.get());
    }

    @Test
    public void refusedClaimKeepsTheBalance() throws Exception {
        // A non-zero code with a message: the claim is refused and the balance must stay at 100.
        answer = "{\"code\":\"1\",\"msg\":\"too often\"}";
        BubbleView bubble = showBubble(1, 30);
        bubble.findViewById(R.id.ll_luck).performClick();
        // First waits up to five seconds for the request to reach the server, without running the
        // looper.
        for (int i = 0; i < 100 && requestBody.isEmpty(); i++) {
            Thread.sleep(50);
        }
        // Then gives the main looper ten rounds to handle the refusal before the balance is
        // checked.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(requestBody, requestBody.contains("%22type%22%3A%221%22"));
        assertEquals(100, CoinManager.getInstance().getBalance());
    }
}
