package com.pelraria.business.http;

import com.facebook.stetho.Stetho;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.pelraria.business.App;
import com.pelraria.lib.common.utils.StorageUtils;
import com.pelraria.lib.retrofit2.interceptor.HttpLoggingInterceptor;
import com.pelraria.lib.retrofit2.m;

import java.util.concurrent.TimeUnit;

import okhttp3.n;
import okhttp3.x;

public class RetrofitFactory {

    /**
     * Both clients share one cache, and both use 15000 ms (15 s) for each of the two durations
     * configured.
     */
    private static x client;

    private static x apiClient;

    static {
        n cache = new n(StorageUtils.getCacheDir());

        // Debug builds add body-level logging and the Stetho interceptor. Stetho is initialized
        // here, so App.getContext() must already be available when this class first loads.
        if (App.isDebug()) {
            Stetho.initializeWithDefaults(App.getContext());
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.a(HttpLoggingInterceptor.Level.BODY);

            client = new x.a_2()
                    .a(cache)
                    .b(15000, TimeUnit.MILLISECONDS)
                    .a(loggingInterceptor)
                    .b(new StethoInterceptor())
                    .c(15000, TimeUnit.MILLISECONDS)
                    .a();

            // Same as client plus the extra interceptor. Neither factory method below uses it.
            apiClient = new x.a_2()
                    .a(cache)
                    .b(15000, TimeUnit.MILLISECONDS)
                    .a(loggingInterceptor)
                    .a(new com.pelraria.lib.retrofit2.interceptor.a_2())
                    .b(new StethoInterceptor())
                    .c(15000, TimeUnit.MILLISECONDS)
                    .a();
        } else {
            client = new x.a_2()
                    .a(cache)
                    .b(15000, TimeUnit.MILLISECONDS)
                    .c(15000, TimeUnit.MILLISECONDS)
                    .a();

            apiClient = new x.a_2()
                    .a(cache)
                    .b(15000, TimeUnit.MILLISECONDS)
                    .a(new com.pelraria.lib.retrofit2.interceptor.a_2())
                    .c(15000, TimeUnit.MILLISECONDS)
                    .a();
        }
    }

    /**
     * Each call builds a new Retrofit instance, but every service shares the static client and its
     * cache.
     */
    public static <S> S createService(Class<S> serviceClass) {
        m retrofit = new m.a_2()
                .a("https://service.example/")
                .a(client)
                .a(com.pelraria.lib.retrofit2.a.a.a_2.a())
                .a(com.pelraria.lib.retrofit2.adapter.rxjava.e.a())
                .a();
        return retrofit.a(serviceClass);
    }

    /**
     * 使用另一种转换器创建 Retrofit service
     */
    public static <S> S createServiceWithoutLogging(Class<S> serviceClass) {
        // Differs from createService only in the converter. In debug builds it still uses the
        // client that has logging.
        m retrofit = new m.a_2()
                .a("https://service.example/")
                .a(client)
                .a(new com.pelraria.lib.retrofit2.a.b.a_2())
                .a(com.pelraria.lib.retrofit2.adapter.rxjava.e.a())
                .a();
        return retrofit.a(serviceClass);
    }
}
