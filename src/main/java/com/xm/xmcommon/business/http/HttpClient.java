/*
 * Sends HttpRequest objects and gzip-compressed string bodies through OkHttp and reports results
 * to an HttpCallback on the main thread. execute builds a GET query or a POST form from the
 * request's params. It can encrypt them with CryptoUtils, decrypt the response and re-enqueue a
 * failed call. postGzipBody streams one compressed string through a second client that adds
 * HeaderInterceptor. Both clients share one Dispatcher backed by ThreadPool's executor.
 * notifySuccess and notifyError hop to the main looper and drop the result when the callback is
 * null.
 */
package com.xm.xmcommon.business.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xm.xmcommon.business.crypto.CryptoUtils;
import com.xm.xmcommon.business.http.interceptor.HeaderInterceptor;
import com.xm.xmcommon.util.ThreadPool;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;

/**
 * 对okhttp的简单封装
 */
public class HttpClient {
    /**
     * Bound to the main looper, so callback methods run on the UI thread whichever OkHttp thread
     * finished the call.
     */
    private final static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static OkHttpClient client;
    private static OkHttpClient clientWithHeaders;
    static {
        // With one Dispatcher for both clients, their calls share one executor and OkHttp's limits
        // on concurrent requests.
        final Dispatcher dispatcher = new Dispatcher(ThreadPool.getExecutor());
        client = new OkHttpClient.Builder()
                .dispatcher(dispatcher)
                .connectTimeout(15000, TimeUnit.MILLISECONDS)
                .readTimeout(15000, TimeUnit.MILLISECONDS).build();
        // Uses the same timeouts as client and adds HeaderInterceptor; only postGzipBody uses it,
        // while execute goes through client.
        clientWithHeaders = new OkHttpClient.Builder()
                .dispatcher(dispatcher)
                .connectTimeout(15000, TimeUnit.MILLISECONDS)
                .readTimeout(15000, TimeUnit.MILLISECONDS)
                .addInterceptor(new HeaderInterceptor())
                .build();
    }
    public static void execute(final HttpRequest request, final HttpCallback callback) {
        try {
            // Held in a one-element array so the anonymous Callback can increment it; the count
            // lives across every retry of this one execute call.
            final int[] retries = new int[]{0};
            String url = request.getUrl();
            String method = request.getMethod();
            Map<String, String> params = request.getParams();
            final int retryCount = request.getRetryCount();
            final Request okRequest;
            // A null params map becomes empty, so the request is still sent, with no query or form
            // fields.
            if (params == null) {
                params = new HashMap<String, String>();
            }
            // This early failure calls the callback directly on the caller's thread, unlike the
            // later failures, which go through the main handler.
            if (TextUtils.isEmpty(url)) {
                if (callback != null) {
                    callback.onFailure("接口地址不能为空");
                }
                return;
            }
            // Encryption happens before the GET/POST split, so whatever map CryptoUtils returns is
            // what ends up in the query string or form body.
            if (request.isEncryptParams()) {
                params = CryptoUtils.encryptParams(params);
            }
            Request.Builder requestBuilder;
            // Only the exact lowercase string "get" selects GET; any other value, including null
            // or "GET", falls through to a POST form.
            if ("get".equals(method)) {
                // HttpUrl.get throws IllegalArgumentException on a malformed URL; the outer catch
                // turns that into an onFailure.
                HttpUrl.Builder httpUrl = HttpUrl.get(url).newBuilder();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    String key = entry.getKey();
                    // Null values are sent as empty strings, and entries with null keys are
                    // dropped; headers below follow the same rules.
                    String value = entry.getValue() == null ? "" : entry.getValue();
                    if (key != null)
                        httpUrl.addQueryParameter(key, value);
                }
                HttpUrl url1 = httpUrl.build();
                requestBuilder = new Request.Builder().url(url1).get();
            } else {
                FormBody.Builder formBuilder = new FormBody.Builder();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue() == null ? "" : entry.getValue();
                    if (key != null)
                        formBuilder.add(key, value);
                }
                FormBody formBody = formBuilder.build();
                requestBuilder = new Request.Builder().url(url).post(formBody);
            }
            Map<String, String> headers = request.getHeaders();
            if (headers != null && !headers.isEmpty()) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue() == null ? "" : entry.getValue();
                    if (key != null)
                        requestBuilder.addHeader(key, value);
                }
            }
            okRequest = requestBuilder.build();
            client.newCall(okRequest).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Retries reuse the same okRequest and this callback. Example with retryCount
                    // 2: the first failure sets retries to 1 and re-enqueues, and the second sets
                    // it to 2 and re-enqueues. The third sets it to 3, which exceeds 2, so the
                    // error is reported after three attempts in all.
                    if (retryCount > 0) {
                        retries[0]++;
                        if (retries[0] <= retryCount) {
                            client.newCall(okRequest).enqueue(this);
                        } else {
                            notifyError(callback, e.getMessage());
                        }
                    } else {
                        notifyError(callback, e.getMessage());
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Any response with a body counts as success, whatever its HTTP status; the
                    // whole body is read as a string before optional decryption.
                    if (response != null && response.body() != null) {
                        String result = response.body().string();
                        if (request.isDecryptResponse())
                            result = CryptoUtils.decryptResponse(result);
                        notifySuccess(callback, result);
                    } else {
                        notifyError(callback, "服务器异常");
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions thrown while building the request end here and are delivered through the
            // main handler, like network failures.
            notifyError(callback, e.getMessage());
        }
    }

    public static void postGzipBody(String url,
                                    final String content,
                                    HttpCallback callback){
        // Convenience form with no extra headers.
        postGzipBody(url, content, null,callback);
    }
    public static void postGzipBody(String url,
                                    final String content,
                                    Map<String,String>headers,
                                    final HttpCallback callback) {
        try {
            if (TextUtils.isEmpty(url)) {
                if (callback != null)
                    callback.onFailure("接口地址不能为空");
                return;
            }
            // An empty body is refused before any request is built.
            if (TextUtils.isEmpty(content)) {
                if (callback != null)
                    callback.onFailure("content不能为空");
                return;
            }
            RequestBody requestBody = new RequestBody() {
                @Override
                public MediaType contentType() {
                    // The declared type stays form-urlencoded even though writeTo sends
                    // gzip-compressed bytes.
                    return MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8");
                }
                @Override
                public void writeTo(BufferedSink out) throws IOException {
                    DataOutputStream dataos = new DataOutputStream(out.outputStream());
                    GZIPOutputStream gos = new GZIPOutputStream(dataos);
                    // getBytes uses the platform default charset; closing the GZIPOutputStream
                    // writes the gzip trailer, so the body is complete only after close.
                    gos.write(content.getBytes());
                    gos.flush();
                    gos.close();
                    dataos.flush();
                    dataos.close();
                }
            };

            final Request request;
            Request.Builder builder = new Request.Builder().url(url).post(requestBody);
            if(headers!=null && !headers.isEmpty()){
                for(Map.Entry<String,String> one : headers.entrySet()){
                    final String key = one.getKey();
                    final String value = one.getValue()==null ? "" : one.getValue();
                    if(key!=null)
                        builder.addHeader(key, value);
                }
            }
            request = builder.build();
            // Goes through clientWithHeaders, so HeaderInterceptor applies on top of the headers
            // added above; a failure is reported once, with no retry.
            clientWithHeaders.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    notifyError(callback, e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response != null && response.body() != null) {
                        notifySuccess(callback, response.body().string());
                    } else {
                        notifyError(callback, "服务器异常");
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            notifyError(callback, e.getMessage());
        }
    }

    /**
     * Posting to mainHandler means the callback runs later on the main thread, even when this is
     * called from a network thread.
     */
    private static void notifySuccess(final HttpCallback callback, final String result) {
        if (callback == null)
            return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    private static void notifyError(final HttpCallback callback, final String error) {
        if (callback == null)
            return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(error);
            }
        });
    }
}
