/*
 * Runs the login page's Google and Facebook buttons end to end against a local HttpServer that
 * plays the register endpoint. The SDK activity that a button starts is built, and its own result
 * is fed back to the page. The page then posts to the register URL, and the JSON answer set by
 * each test decides whether an account is stored. The handler records the decoded request body in
 * a volatile field so the test thread can inspect it. setUp points the register URL at the
 * server's random port and saves an empty account; tearDown stops the server and logs out.
 */
package com.pelraria.busniess.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.FacebookActivity;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.pelraria.business.ApiConfig;
import com.pelraria.business.app.account.bean.AccountInfo;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.busniess.login.view.activity.LoginActivity;
import com.songda.luckystep.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/** Sign-in on the login page: the SDK answer goes to the server, whose account is stored. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private HttpServer server;
    /**
     * The body that the register handler returns. Each test sets it before signing in, and it is
     * volatile because the server thread reads it.
     */
    private volatile String answer;
    /**
     * Starts empty so signIn can poll until the handler has run; it is volatile because the
     * handler thread writes it.
     */
    private volatile String request = "";

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the register URL is
        // built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/register", exchange -> {
            // The body is URL-decoded so the tests can search it for plain JSON fragments such as
            // "usertype":"24".
            request = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "UTF-8");
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // REGISTER_URL is a static field, so this assignment sends the app's register call to this
        // server.
        ApiConfig.REGISTER_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/register";
        // nobody signed in yet (not even a guest)
        AccountManager.getInstance(RuntimeEnvironment.getApplication()).saveAccount(new AccountInfo(new HashMap<>(), -1), null);
    }

    @After
    public void tearDown() {
        server.stop(0);
        AccountManager.getInstance(RuntimeEnvironment.getApplication()).logout();
    }

    /** Taps a login button and answers the SDK page it opens with that page's own result. */
    private LoginActivity signIn(int button, Class<? extends Activity> sdkPage) throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(button).performClick();
        // The button must start the expected SDK page for a result; its component class name is
        // compared with that page.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(sdkPage.getName(), started.intent.getComponent().getClassName());
        // The SDK page is built from the started intent and sets its own result. That result code
        // and intent are then delivered to the login page as if the SDK page had closed.
        Activity page = Robolectric.buildActivity(sdkPage, started.intent).setup().get();
        Intent result = shadowOf(page).getResultIntent();
        shadowOf(activity).receiveResult(started.intent, shadowOf(page).getResultCode(), result);
        // Polls up to 250 times at 20 ms, about 5 s, until the register handler has recorded a
        // request.
        for (int i = 0; i < 250 && request.isEmpty(); i++) {
            Thread.sleep(20);
        }
        // Then runs the main looper 50 times over about 1 s. This lets the network reply, handled
        // on the main thread, store the account, show a toast or finish the page.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void googleSignInRegistersAndStoresTheAccount() throws Exception {
        answer = "{\"code\":\"0\",\"data\":{\"login_token\":\"lt-42\",\"userinfo\":{\"accid\":\"1001\","
                + "\"info\":[{\"usertype\":\"24\",\"nickname\":\"Test User\"}]}}}";
        LoginActivity activity = signIn(R.id.rl_google, SignInHubActivity.class);

        // usertype 24 marks the Google path in the request, and the same number is expected back
        // as the current platform.
        assertTrue(request.contains("\"usertype\":\"24\""));
        assertTrue(request.contains("\"unionid\":\"100000000000000000001\""));
        AccountManager accounts = AccountManager.getInstance(activity);
        assertEquals("lt-42", accounts.getLoginToken());
        assertEquals("1001", accounts.getAccid());
        assertEquals(24, accounts.getCurPlatform());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedFacebookRegistrationShowsTheReasonAndStaysOnThePage() throws Exception {
        // A non-zero code with a message is expected to reach the user as a toast while nothing is
        // stored.
        answer = "{\"code\":\"5\",\"message\":\"Account disabled\"}";
        LoginActivity activity = signIn(R.id.rl_facebook, FacebookActivity.class);

        // usertype 23 marks the Facebook path in the request.
        assertTrue(request.contains("\"usertype\":\"23\""));
        assertEquals("Account disabled", ShadowToast.getTextOfLatestToast());
        assertFalse(AccountManager.getInstance(activity).isLoggedIn());
        assertFalse(activity.isFinishing());
    }
}
