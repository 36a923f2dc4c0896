package com.pelraria.busniess.walk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelraria.business.ApiConfig;
import com.pelraria.business.app.account.bean.AccountInfo;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.busniess.main.view.activity.MainActivity;
import com.songda.luckystep.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WalkPageTest {
    private HttpServer server;
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop(0);
        AccountManager.getInstance(RuntimeEnvironment.getApplication()).logout();
    }

    @Test
    public void walkPageShowsTodaysStepsAndBubblesFromTheServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String answer = exchange.getRequestURI().getPath().equals("/walk")
                    ? "{\"code\":\"0\",\"data\":{\"and_step\":3200,\"goal\":8000,"
                    + "\"luck_bubble\":[{\"coin\":25,\"type\":2,\"display\":true}],"
                    + "\"step\":[{\"gold\":100,\"step\":5000,\"got\":0}]}}"
                    : "{\"code\":\"1\"}";
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        ApiConfig.stepDataUrl = base + "/walk";
        ApiConfig.B = base + "/tasks";

        Map<Integer, LoginInfo> logins = new HashMap<>();
        logins.put(24, new LoginInfo());
        AccountInfo account = new AccountInfo(logins, 24);
        account.setOnLine(true);
        AccountManager.getInstance(RuntimeEnvironment.getApplication()).saveAccount(account, null);

        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        TextView steps = main.findViewById(R.id.tv_step);
        for (int i = 0; i < 100 && !"3200".contentEquals(steps.getText()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals("3200", steps.getText().toString());
        View bubbleTwo = main.findViewById(R.id.luck_bubble_two);
        assertEquals(View.VISIBLE, bubbleTwo.getVisibility());
        assertEquals("25 coins", ((TextView) bubbleTwo.findViewById(R.id.tv_prompt)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.luck_bubble_one).getVisibility());
    }
}
