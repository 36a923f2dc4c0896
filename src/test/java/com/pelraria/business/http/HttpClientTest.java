/*
 * Tests HttpClient.postParams and CryptoHelper.decryptResponse against a local HTTP server and the
 * CoinManager balance. startServer gives each test a new server on a free port and a reset coin
 * balance. The server answers every path with the text in answer and keeps the URL-decoded request
 * body. post blocks the test thread until a callback fires, idling the main looper so that
 * callbacks posted there can run.
 */
package com.pelraria.business.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelraria.business.common.coin.CoinManager;
import com.pelraria.business.crypto.CryptoHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    private HttpServer server;
    /**
     * A one-element array lets the handler lambda store the body the test reads afterwards.
     */
    private final String[] requestBody = new String[1];
    /**
     * Must be set before a request is sent, because the handler calls getBytes on it.
     */
    private String answer;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) != -1; ) {
                bytes.write(buf, 0, n);
            }
            // Kept URL-decoded, so checks see the raw parameter text.
            requestBody[0] = URLDecoder.decode(bytes.toString("UTF-8"), "UTF-8");
            byte[] out = answer.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        // Reset here so a balance left by one test does not carry into the next test's assertions.
        CoinManager.getInstance().reset();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String post(Map<String, String> params) throws InterruptedException {
        final String[] result = new String[1];
        HttpClient.postParams("http://127.0.0.1:" + server.getAddress().getPort() + "/walk/bonus", params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                result[0] = response;
            }

            @Override
            public void onFailure(String error) {
                result[0] = "failure:" + error;
            }
        });
        // Polls up to 100 times with 50 ms pauses, about five seconds; if no callback came, null
        // is returned and the caller's assertion fails.
        for (int i = 0; i < 100 && result[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }

    @Test
    public void postParamsSendsEncodedParamsAndTakesCoinsFromTheAnswer() throws Exception {
        answer = "{\"type\":1,\"code\":0,\"data\":{\"gold\":25000}}";
        Map<String, String> params = new HashMap<>();
        params.put("lt", "token-1");

        String result = post(params);

        assertEquals(answer, result);
        // The body must start with a params= field and contain the token somewhere in it.
        assertTrue(requestBody[0], requestBody[0].startsWith("params=") && requestBody[0].contains("token-1"));
        // The gold value 25000 inside data becomes the balance, so handling the answer also
        // updates CoinManager.
        assertEquals(25000, CoinManager.getInstance().getBalance());
    }

    @Test
    public void decryptResponseSwitchesOnType() {
        // type 2 needs the native AES library, which is absent: the answer is dropped
        assertEquals("", CryptoHelper.decryptResponse("{\"type\":2,\"code\":\"abc\",\"gold\":7}"));
        // The balance stays 0 because the gold in the dropped answer is never applied.
        assertEquals(0, CoinManager.getInstance().getBalance());
        // no type counts as type 1; an answer that is no JSON gives ""
        assertEquals("{\"gold\":7}", CryptoHelper.decryptResponse("{\"gold\":7}"));
        // The type-1 answer is returned unchanged, and its top-level gold of 7 becomes the
        // balance.
        assertEquals(7, CoinManager.getInstance().getBalance());
        assertEquals("", CryptoHelper.decryptResponse("not json"));
    }
}
