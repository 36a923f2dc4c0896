/*
 * OkHttp interceptor that sets one request header and forwards the rewritten request down the
 * chain.
 */
package com.xm.xmcommon.business.http.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Marks the gzip-compressed bodies that HttpClient.postGzipBody sends.
 */
public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces an existing Content-Encoding value instead of adding a second one.
        Request request = chain.request().newBuilder()
                .header("Content-Encoding", "gzip")
                .build();
        return chain.proceed(request);
    }
}
