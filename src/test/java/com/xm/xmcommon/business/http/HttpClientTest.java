package com.xm.xmcommon.business.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

/** The app's HTTP transport: a failed call is sent again up to the request's retry count. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    private ServerSocket server;
    private final AtomicInteger calls = new AtomicInteger();

    /** Answers the first failCount calls with a broken status line, then "ok". */
    private String startServer(final int failCount) throws Exception {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            try {
                while (true) {
                    try (Socket socket = server.accept()) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                        int length = 0;
                        for (String line; (line = in.readLine()) != null && !line.isEmpty(); ) {
                            if (line.toLowerCase().startsWith("content-length:")) {
                                length = Integer.parseInt(line.substring(15).trim());
                            }
                        }
                        for (int i = 0; i < length; i++) in.read();
                        OutputStream out = socket.getOutputStream();
                        boolean fail = calls.incrementAndGet() <= failCount;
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
        server.close();
    }

    private String call(String url) throws Exception {
        final String[] answer = new String[1];
        HttpRequest request = new HttpRequest.Builder().setUrl(url).setRetryCount(2)
                .setParams(Collections.singletonMap("appqid", "qid1")).post().build();
        HttpClient.execute(request, new HttpCallback() {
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
        assertEquals(3, calls.get());
    }

    @Test
    public void reportsFailureOnceTheRetriesAreUsedUp() throws Exception {
        assertEquals("failure", call(startServer(10)));
        assertEquals(3, calls.get());
    }
}
