/*
 * Adapts the mediation layer's HttpStack to OkHttp. performRequest derives a per-call client whose
 * connect, read and write timeouts all equal the request's timeout, and copies the non-empty
 * headers. It then maps the numeric method code to an OkHttp verb, executes synchronously on the
 * calling thread and wraps the response. A body is pulled from the request only for POST, PUT and
 * PATCH.
 */
package android.shadow.branch.config;

import android.text.TextUtils;

import com.mooc.network.core.Header;
import com.mooc.network.core.HttpResponse;
import com.mooc.network.core.Request;
import com.fenvenex.shadow.base.HttpStack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpStack implements HttpStack {
    /**
     * Base client; per-request clients come from newBuilder, which shares this client's connection
     * pool and dispatcher.
     */
    private final OkHttpClient client;

    public OkHttpStack(OkHttpClient client) {
        this.client = client;
    }

    public OkHttpStack() {
        this(new OkHttpClient());
    }

    /**
     * Code mapping: -1 and 0 are GET, 1 POST, 2 PUT, 3 DELETE, 4 HEAD, 5 OPTIONS, 6 TRACE, 7
     * PATCH; any other code throws IllegalStateException before any network work.
     */
    private static void applyMethod(okhttp3.Request.Builder builder, Request<?> request) {
        switch (request.getMethod()) {
            case -1:
            case 0:
                builder.get();
                break;
            case 1:
                builder.post(buildBody(request));
                break;
            case 2:
                builder.put(buildBody(request));
                break;
            case 3:
                builder.delete();
                break;
            case 4:
                builder.head();
                break;
            case 5:
                builder.method("OPTIONS", (RequestBody) null);
                break;
            case 6:
                builder.method("TRACE", (RequestBody) null);
                break;
            case 7:
                builder.patch(buildBody(request));
                break;
            default:
                throw new IllegalStateException("Unknown method type.");
        }

    }

    private static RequestBody buildBody(Request request) {
        byte[] data = null;
        try {
            // A body that throws is logged and treated as absent, so the request goes out with an
            // empty body.
            data = request.getBody();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // OkHttp refuses POST, PUT and PATCH without a body, so an absent body is sent empty.
        if (data == null) {
            data = new byte[0];
        }
        // MediaType.parse yields null for an unparseable content type, and the body is then sent
        // without one.
        RequestBody requestBody = RequestBody.create(MediaType.parse(request.getBodyContentType()), data);
        return requestBody;
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException {
        // The value applies separately to each phase. For example, 5000 allows 5 s each for
        // connect, read and write, so the whole call can take longer; 0 means no timeout in
        // OkHttp.
        int timeout = request.getTimeoutMs();
        OkHttpClient timeoutClient = client.newBuilder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                .build();

        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        builder.url(request.getUrl());
        // Entries with an empty name or value are dropped. Request headers go in before
        // additionalHeaders, and addHeader appends, so a name present in both maps is sent twice.
        Map<String, String> header = request.getHeaders();
        if (null != header) {
            for (Map.Entry<String, String> entry : header.entrySet()) {
                String name = entry.getKey();
                String value = entry.getValue();
                if(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                    builder.addHeader(name, value);
                }
            }
        }
        if(additionalHeaders != null) {
            for (Map.Entry<String, String> entry : additionalHeaders.entrySet()) {
                String name = entry.getKey();
                String value = entry.getValue();
                if(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                    builder.addHeader(name, value);
                }
            }
        }

        applyMethod(builder, request);
        // execute blocks until the response headers arrive; connection failures reach the caller
        // as IOException.
        Response response = timeoutClient.newCall(builder.build()).execute();
        return parseResponse(response);
    }

    private HttpResponse parseResponse(Response response) throws IOException {
        int code = response.code();
        if (code != -1) {
            // OkHttp reports -1 for an unknown length, such as a chunked body, and that -1 passes
            // through; intValue truncates lengths above Integer.MAX_VALUE.
            int contentLengthL = Long.valueOf(response.body().contentLength()).intValue();
            Headers responseHeaders = response.headers();
            List<Header> headers = new ArrayList<>();
            if (responseHeaders != null) {
                int size = responseHeaders.size();
                for (int i = 0; i < size; i++) {
                    String hName = responseHeaders.name(i);
                    String hValue = responseHeaders.value(i);
                    if (hName != null) {
                        headers.add(new Header(hName, hValue));
                    }
                }
            }
            // The body stream is handed over unread, so the response stays open until the receiver
            // reads or closes it.
            HttpResponse httpResponse = new HttpResponse(code, headers, contentLengthL, response.body().byteStream());
            return httpResponse;
        } else {
            throw new IOException("response code error from okhttp.");
        }
    }


}
