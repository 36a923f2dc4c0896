package com.pelraria.business.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.pelraria.business.ApiConfig;
import com.pelraria.business.R;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.update.check.UpdateChecker;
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
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class UpdateFlowTest {

    private HttpServer server;

    @Before
    public void forgetFileProviderRoots() throws Exception {
        // FileProvider keeps each authority's roots in a static cache; every test has new app directories
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/check", exchange -> {
            byte[] out = ("{\"code\":0,\"data\":{\"update_type\":\"1\",\"update2v\":\"9.9.9\",\"des\":\"Faster steps\","
                    + "\"url\":\"" + base + "/app.apk?v=9\",\"size\":\"2048\"}}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, 2048);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(new byte[2048]);
            }
        });
        server.start();
        ApiConfig.CHECK_UPDATE = base + "/check";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void manualCheckShowsDialogThenDownloadsAndOffersInstall() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();

        UpdateChecker.getInstance().startCheck(activity, 1);
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null);

        Dialog updateDialog = ShadowDialog.getLatestDialog();
        assertEquals("Faster steps", ((TextView) updateDialog.findViewById(R.id.tv_update_dsc)).getText().toString());
        updateDialog.findViewById(R.id.btn_ok).performClick();
        // off Wi-Fi the mobile-data confirmation comes first
        Dialog confirm = ShadowDialog.getLatestDialog();
        if (confirm != updateDialog) {
            confirm.findViewById(R.id.text_right).performClick();
        }

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> !UpdateChecker.getInstance().downloading && !shadowOf(nm).getAllNotifications().isEmpty()
                && shadowOf(nm).getAllNotifications().get(0).contentIntent != null);
        Notification done = shadowOf(nm).getAllNotifications().get(0);
        assertNotNull(done.contentIntent);
        assertTrue(shadowOf(done.contentIntent).isActivityIntent());
    }
}
