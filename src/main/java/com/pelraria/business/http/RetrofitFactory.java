/*
 * Builds two OkHttp clients once, when the class first loads, and makes Retrofit services on the
 * first. Both share one disk cache and 15-second connect and read timeouts. Debug builds add
 * full-body logging and Stetho network inspection, and the second client also adds a gzip header
 * interceptor. The factory methods differ only in converter: Gson for typed results, scalars for
 * raw strings.
 */
package com.pelraria.business.http;

import com.facebook.stetho.Stetho;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.pelraria.business.App;
import com.pelraria.lib.common.utils.StorageUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitFactory {

    private static OkHttpClient client;

    private static OkHttpClient apiClient;

    static {
        // Capped at 10 * 1024 * 1024 = 10,485,760 bytes; both clients share this one Cache object.
        Cache cache = new Cache(StorageUtils.getCacheDir(), 10 * 1024 * 1024);

        if (App.isDebug()) {
            // Runs in the static block, so Stetho starts the first time this class is used, not at
            // app start.
            Stetho.initializeWithDefaults(App.getContext());
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // BODY logs headers and whole request and response bodies.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

            client = new OkHttpClient.Builder()
                    .cache(cache)
                    .connectTimeout(15000, TimeUnit.MILLISECONDS)
                    .addInterceptor(loggingInterceptor)
                    .addNetworkInterceptor(new StethoInterceptor())
                    .readTimeout(15000, TimeUnit.MILLISECONDS)
                    .build();

            apiClient = new OkHttpClient.Builder()
                    .cache(cache)
                    .connectTimeout(15000, TimeUnit.MILLISECONDS)
                    .addInterceptor(loggingInterceptor)
                    .addInterceptor(new com.pelraria.lib.retrofit2.interceptor.GzipHeaderInterceptor())
                    .addNetworkInterceptor(new StethoInterceptor())
                    .readTimeout(15000, TimeUnit.MILLISECONDS)
                    .build();
        } else {
            client = new OkHttpClient.Builder()
                    .cache(cache)
                    .connectTimeout(15000, TimeUnit.MILLISECONDS)
                    .readTimeout(15000, TimeUnit.MILLISECONDS)
                    .build();

            apiClient = new OkHttpClient.Builder()
                    .cache(cache)
                    .connectTimeout(15000, TimeUnit.MILLISECONDS)
                    .addInterceptor(new com.pelraria.lib.retrofit2.interceptor.GzipHeaderInterceptor())
                    .readTimeout(15000, TimeUnit.MILLISECONDS)
                    .build();
        }
    }

    public static <S> S createService(Class<S> serviceClass) {
        // Builds a new Retrofit instance and service proxy on every call. With @Url an absolute
        // URL replaces the base URL, so the base applies only to relative paths.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://service.example/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(serviceClass);
    }

    /**
     * 使用另一种转换器创建 Retrofit service
     */
    public static <S> S createServiceWithoutLogging(Class<S> serviceClass) {
        // Uses the same client as createService, debug logging included; the scalars converter is
        // what lets postMultipart return the body as a String.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://service.example/")
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(serviceClass);
    }
}
