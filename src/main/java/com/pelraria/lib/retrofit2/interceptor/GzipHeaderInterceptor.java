/*
 * OkHttp interceptor that rewrites each request with one header before passing it down the chain.
 */
package com.pelraria.lib.retrofit2.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Adds a Content-Encoding gzip header to every request passing through this chain.
 */
public class GzipHeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // header() replaces any Content-Encoding the request already had instead of adding a
        // second one.
        return chain.proceed(chain.request()
                .newBuilder()
                .header("Content-Encoding", "gzip")
                .build());
    }
}
