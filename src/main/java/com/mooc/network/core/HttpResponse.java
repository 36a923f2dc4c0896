/*
 * Only references are stored: the header list and the body stream are kept as passed. The body can
 * therefore be read only once, and only while that stream is still open.
 */
package com.mooc.network.core;

import java.io.InputStream;
import java.util.List;

/**
 * Response returned by an HttpStack: status, headers, declared length (-1 when unknown) and the
 * still open body stream, which the reader closes.
 */
public class HttpResponse {
    private final int statusCode;
    private final List<Header> headers;
    private final int contentLength;
    private final InputStream content;

    public HttpResponse(int statusCode, List<Header> headers, int contentLength, InputStream content) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.contentLength = contentLength;
        this.content = content;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public List<Header> getHeaders() {
        return headers;
    }

    public int getContentLength() {
        return contentLength;
    }

    public InputStream getContent() {
        return content;
    }
}
