/*
 * Immutable holder for one HTTP request. The constructor takes every field once and the getters
 * return them unchanged, so an HttpStack reads the method, URL, headers, body and timeout from it
 * when it sends. The type parameter only marks the expected result type; nothing here parses a
 * response.
 */
package com.mooc.network.core;

import java.util.Collections;
import java.util.Map;

/**
 * An HTTP request as an HttpStack sends it. Method codes: -1 GET or POST (sent as GET), 0 GET,
 * 1 POST, 2 PUT, 3 DELETE, 4 HEAD, 5 OPTIONS, 6 TRACE, 7 PATCH.
 *
 * @param <T> type of the parsed result the caller expects
 */
public class Request<T> {
    private final int method;
    private final String url;
    private final Map<String, String> headers;
    private final byte[] body;
    private final String bodyContentType;
    private final int timeoutMs;

    public Request(int method, String url, Map<String, String> headers, byte[] body, String bodyContentType, int timeoutMs) {
        this.method = method;
        this.url = url;
        // A null map becomes an empty one, so getHeaders never returns null and callers can
        // iterate it directly; body and bodyContentType stay null when absent.
        this.headers = headers != null ? headers : Collections.<String, String>emptyMap();
        this.body = body;
        this.bodyContentType = bodyContentType;
        this.timeoutMs = timeoutMs;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public byte[] getBody() {
        return body;
    }

    public String getBodyContentType() {
        return bodyContentType;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }
}
