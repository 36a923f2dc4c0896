/*
 * Exercises LoginChecker's start-up logic against a local HttpServer that answers every path. With
 * no stored account, the checker should register a guest through VISITOR_URL. With a stored online
 * account, it should log in again with the saved token through LOGIN_URL. The handler records the
 * request path plus the decoded body, so each test can tell which endpoint was called. Each test
 * sets the JSON answer before triggering the checker. tearDown saves an empty account because
 * AccountManager state outlives a test.
 */
package com.pelraria.busniess.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.pelraria.business.ApiConfig;
import com.pelraria.business.app.account.bean.AccountInfo;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.common.storage.sp.SharedPrefs;
import com.pelraria.busniess.login.check.LoginChecker;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** Start-up login: a guest account for new devices, a token re-login for stored accounts. */
@RunWith(RobolectricTestRunner.class)
public class LoginCheckerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private volatile String answer;
    private volatile String request = "";

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The "/" context catches both /visitor and /login. The recorded request begins with the
        // path and a space, for example "/login {...}".
        server.createContext("/", exchange -> {
            request = exchange.getRequestURI().getPath() + " "
                    + URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "UTF-8");
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // Both URLs share the random port chosen when the server was created.
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        ApiConfig.VISITOR_URL = base + "/visitor";
        ApiConfig.LOGIN_URL = base + "/login";
    }

    @After
    public void tearDown() {
        server.stop(0);
        // An empty login map with platform -1 leaves the next test without a signed-in user.
        AccountManager.getInstance(app).saveAccount(new AccountInfo(new HashMap<>(), -1), null);
    }

    /**
     * Waits up to 250 times at 20 ms for the handler to run. It then idles the main looper 25
     * times at 20 ms intervals so that the reply handled on the main thread is applied.
     */
    private void waitForServer() throws Exception {
        for (int i = 0; i < 250 && request.isEmpty(); i++) {
            Thread.sleep(20);
        }
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void newDeviceGetsAGuestAccount() throws Exception {
        // An empty login map with platform -1 is the state of a device that has never signed in.
        AccountManager.getInstance(app).saveAccount(new AccountInfo(new HashMap<>(), -1), null);
        answer = "{\"code\":\"0\",\"data\":{\"login_token\":\"guest-lt\",\"userinfo\":{\"accid\":\"2002\","
                + "\"info\":[{\"usertype\":\"0\"}]}}}";
        LoginChecker.showLoginIfNeeded();
        waitForServer();

        assertTrue(request.startsWith("/visitor "));
        AccountManager accounts = AccountManager.getInstance(app);
        assertEquals("guest-lt", accounts.getLoginToken());
        assertTrue(accounts.isDefaultPlatform());
        // The checker is expected to record that the guest decision has been made.
        assertTrue(SharedPrefs.getBoolean("key_is_judged_visitor", false));
    }

    @Test
    public void storedAccountWhoseTokenIsRefusedIsLoggedOut() throws Exception {
        // Builds one Google login for platform 24, keyed by that platform, and makes it the
        // current, online account with token "old-lt".
        Map<Integer, LoginInfo> logins = new HashMap<>();
        LoginInfo google = new LoginInfo();
        google.setPlatform(24);
        logins.put(24, google);
        AccountInfo account = new AccountInfo(logins, 24);
        account.setLoginToken("old-lt");
        account.setOnLine(true);
        AccountManager.getInstance(app).saveAccount(account, null);
        // Code "3" with a message is the refusal that this test expects to end in a logout.
        answer = "{\"code\":\"3\",\"message\":\"token expired\"}";
        LoginChecker.checkLogin(app);
        waitForServer();

        // The request is passed as the failure message so that a failed assertion shows what was
        // actually sent.
        assertTrue(request, request.startsWith("/login "));
        assertTrue(request.contains("\"lt\":\"old-lt\""));
        assertFalse(AccountManager.getInstance(app).isLoggedIn());
    }
}
