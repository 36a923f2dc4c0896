/*
 * Robolectric tests that send one HttpRequest through the queue of a freshly started environment
 * to a local JDK HttpServer. The server records the X-Slot header and the body it received, then
 * answers "done" with the status under test. send pumps the main looper until a callback fills in
 * the answer. The tests check both the callback text and what the server saw.
 */
package app.net.http.request;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.base.Result;
import com.sun.net.httpserver.HttpServer;

import app.AppTestEnv;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;

/**
 * A request queued on the ad layer goes out through the HttpStack it was started with; a 2xx
 * answer reaches onSuccess, any other status onFailure with the status kept.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomHttpRequestTest {
    private HttpServer server;
    /**
     * Written on the server's thread before it responds, and read after the callback has run.
     */
    private String seen;

    @After
    public void stop() {
        // Every test calls send, so server is set before this runs; a delay of 0 frees the port at
        // once.
        server.stop(0);
    }

    private String send(int status) throws Exception {
        // Port 0 lets the system choose a free port, which is read back through getAddress when
        // the URL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                // Reads to the end of the stream, so the whole form body is captured before the
                // server answers.
                for (int b; (b = in.read()) != -1; ) body.write(b);
            }
            seen = exchange.getRequestHeaders().getFirst("X-Slot") + " " + body.toString("UTF-8");
            // The declared length 4 matches the four bytes of "done" written next.
            exchange.sendResponseHeaders(status, 4);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write("done".getBytes("UTF-8"));
            }
        });
        server.start();
        // The environment starts only after the server is listening.
        AppTestEnv.start();
        final String[] answer = new String[1];
        DelegatingEnvironment.getInstance().addRequest(new HttpRequest(1,
                "http://127.0.0.1:" + server.getAddress().getPort() + "/report",
                Collections.singletonMap("slot", "reward 1"), Collections.singletonMap("X-Slot", "r1"),
                new Result.ResultCallback<String>() {
                    @Override
                    public void onSuccess(Result<String> result) {
                        answer[0] = "success " + result.data;
                    }

                    @Override
                    public void onFailure(Result<String> result) {
                        answer[0] = "failure " + result.error.networkResponse.statusCode;
                    }
                }));
        // Up to 500 rounds of 20 ms, about 10 s; idling the main looper runs callbacks posted to
        // it, and the loop stops as soon as an answer is set.
        for (int i = 0; i < 500 && answer[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer[0];
    }

    @Test
    public void successDeliversTheBody() throws Exception {
        assertEquals("success done", send(200));
        // The map's "reward 1" arrives form-encoded as slot=reward+1, and the header map's value
        // reaches the server as X-Slot r1.
        assertEquals("r1 slot=reward+1", seen);
    }

    @Test
    public void errorStatusIsAFailure() throws Exception {
        assertEquals("failure 500", send(500));
    }
}
