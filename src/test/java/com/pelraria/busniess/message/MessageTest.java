/*
 * Opens the message screen the way a user does, from the message icon in CommonH5Activity's title
 * bar, and checks what it shows for the server's answer. A local HttpServer serves
 * SYSTEM_MESSAGE_URL with the JSON that each test sets. openMessages builds the MessageActivity
 * that the click started, then lets both real time and looper time pass so the load can finish.
 * shows searches the view tree for a visible text.
 */
package com.pelraria.busniess.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelraria.business.ApiConfig;
import com.pelraria.busniess.message.view.activity.MessageActivity;
import com.pelraria.busniess.nativeh5.view.activity.CommonH5Activity;
import com.songda.luckystep.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** Messages open from the H5 title bar's message icon and list the server's messages. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    private HttpServer server;
    /**
     * Volatile because the server's handler thread reads it.
     */
    private volatile String answer;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/messages", exchange -> {
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // SYSTEM_MESSAGE_URL is a static field, so this assignment sends the message load to this
        // server.
        ApiConfig.SYSTEM_MESSAGE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/messages";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private MessageActivity openMessages() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonH5Activity.class)
                .putExtra("url", "https://app.example/page");
        CommonH5Activity page = Robolectric.buildActivity(CommonH5Activity.class, intent).setup().get();
        page.findViewById(R.id.iv_titleBarWidget_dot_img).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        // The click must start MessageActivity, which is then built from that same intent.
        assertEquals(MessageActivity.class.getName(), next.getComponent().getClassName());
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, next).setup().get();
        // Runs 100 rounds of 20 ms real sleep and 20 ms looper time, about 2 s of each. This gives
        // the network reply time to arrive and lets its posted UI update run.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return messages;
    }

    /**
     * Walks the view tree depth first. A TextView whose text matches exactly answers with isShown,
     * which also requires its parents to be visible. Otherwise every child of a ViewGroup is
     * searched until one returns true.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void titleBarIconOpensTheServersMessages() throws Exception {
        // One message whose title and content must both appear on screen.
        answer = "{\"code\":\"0\",\"data\":[{\"title\":\"Welcome\",\"content\":\"Walk to earn\",\"crt\":\"2024-06-01\"}]}";
        MessageActivity messages = openMessages();
        View root = messages.getWindow().getDecorView();
        assertTrue(shows(root, "Welcome"));
        assertTrue(shows(root, "Walk to earn"));
    }

    @Test
    public void failedLoadShowsTheNetworkErrorView() throws Exception {
        // Code "1" is a failed load, which is expected to show the no-network view and hide the
        // empty-list view.
        answer = "{\"code\":\"1\"}";
        MessageActivity messages = openMessages();
        assertEquals(View.VISIBLE, messages.findViewById(R.id.ll_not_network).getVisibility());
        assertEquals(View.GONE, messages.findViewById(R.id.ll_no_message).getVisibility());
    }
}

