package com.pelraria.lib.retrofit2.interceptor;

import okhttp3.ab;
import okhttp3.u;

/**
 * Adds a Content-Encoding gzip header to every request passing through this chain.
 */
public class a_2 implements u {
    @Override
    public ab intercept(u.a_2 chain) {
        return chain.a(chain.a()
                .e()
                .a("Content-Encoding", "gzip")
                .d());
    }
}
