/*
 * Runs a raw socket server that breaks the first N answers, to count how many attempts
 * HttpClient.execute makes. It also runs an HttpServer that gunzips the request body, to check
 * postGzipBody. Each call goes through await, which blocks the test thread while the main looper
 * runs, until the callback sets an answer.
 */
package com.xm.xmcommon.business.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.function.Consumer;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/**
 * The app's HTTP transport: a failed call is sent again up to the request's retry count; the logs'
 * gzip post arrives compressed.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    private ServerSocket server;
    /**
     * Counts the connections handled across all attempts of one test; JUnit's new instance per
     * test starts it at zero.
     */
    private final AtomicInteger calls = new AtomicInteger();

    /** Answers the first failCount calls with a broken status line, then "ok". */
    private String startServer(final int failCount) throws Exception {
        // Port 0 picks a free port, with a backlog of 50, bound to loopback only.
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // Serves one request per connection, forever. Closing the socket in stop() makes accept
        // throw, which ends the loop through the ignored catch.
        Thread thread = new Thread(() -> {
            try {
                while (true) {
                    try (Socket socket = server.accept()) {
                        InputStream in = socket.getInputStream();
                        // Reads the head byte by byte until the blank line that ends it.
                        ByteArrayOutputStream head = new ByteArrayOutputStream();
                        while (!head.toString("UTF-8").endsWith("\r\n\r\n")) head.write(in.read());
                        // The body is read in full before answering, by its case-insensitive
                        // Content-Length, or as empty if there is none.
                        Matcher length = Pattern.compile("(?i)content-length: *(\\d+)").matcher(head.toString("UTF-8"));
                        byte[] body = new byte[length.find() ? Integer.parseInt(length.group(1)) : 0];
                        for (int n = 0; n < body.length; ) n += in.read(body, n, body.length - n);
                        OutputStream out = socket.getOutputStream();
                        // For failCount 2, calls 1 and 2 fail and call 3 gets "ok".
                        boolean fail = calls.incrementAndGet() <= failCount;
                        // "broken" is no HTTP status line, so the client treats the call as
                        // failed.
                        out.write((fail ? "broken\r\n\r\n"
                                : "HTTP/1.1 200 OK\r\nContent-Length: 2\r\nConnection: close\r\n\r\nok").getBytes());
                        out.flush();
                    }
                }
            } catch (Exception ignored) {
            }
        });
        thread.setDaemon(true);
        thread.start();
        return "http://127.0.0.1:" + server.getLocalPort() + "/apppubliclogs/open";
    }

    @After
    public void stop() throws Exception {
        // Null in the gzip test, which never starts this server.
        if (server != null) {
            server.close();
        }
    }

    private String call(String url) throws Exception {
        // A retry count of 2 allows three attempts in all: the first and two retries.
        HttpRequest request = new HttpRequest.Builder().setUrl(url).setRetryCount(2)
                .setParams(Collections.singletonMap("appqid", "qid1")).post().build();
        return await(callback -> HttpClient.execute(request, callback));
    }

    /**
     * Waits up to 500 rounds of 20 ms, about ten seconds, idling the main looper, and returns null
     * if no callback came.
     */
    private String await(Consumer<HttpCallback> send) throws Exception {
        final String[] answer = new String[1];
        send.accept(new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                answer[0] = "success:" + result;
            }

            @Override
            public void onFailure(String error) {
                answer[0] = "failure";
            }
        });
        for (int i = 0; i < 500 && answer[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer[0];
    }

    @Test
    public void retriesUntilTheServerAnswers() throws Exception {
        assertEquals("success:ok", call(startServer(2)));
        // The third attempt succeeds, so no fourth is made.
        assertEquals(3, calls.get());
    }

    @Test
    public void reportsFailureOnceTheRetriesAreUsedUp() throws Exception {
        assertEquals("failure", call(startServer(10)));
        // Three attempts are made and then failure is reported, although the server would keep
        // failing.
        assertEquals(3, calls.get());
    }

    @Test
    public void gzipPostSendsTheCompressedContent() throws Exception {
        final String[] seen = new String[2];
        HttpServer gzipServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        gzipServer.createContext("/", exchange -> {
            seen[0] = exchange.getRequestHeaders().getFirst("Content-Encoding");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reading through GZIPInputStream fails unless the body really is gzip.
            try (InputStream in = new GZIPInputStream(exchange.getRequestBody())) {
                for (int b; (b = in.read()) != -1; ) out.write(b);
            }
            seen[1] = out.toString("UTF-8");
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("ok".getBytes());
            exchange.close();
        });
        gzipServer.start();
        String url = "http://127.0.0.1:" + gzipServer.getAddress().getPort() + "/apppubliclogs_act/activity2";
        try {
            assertEquals("success:ok", await(callback -> HttpClient.postGzipBody(url, "{\"source\":\"1000000\"}", callback)));
        } finally {
            // Stopped in finally so a failed assertion does not leave the server up.
            gzipServer.stop(0);
        }
        assertEquals("gzip", seen[0]);
        assertEquals("{\"source\":\"1000000\"}", seen[1]);
    }
}
