/*
 * Sends requests either through the shared xmcommon HTTP client or, for uploads, through a
 * Retrofit ApiService. execute merges in the common parameters, encodes them by the request's
 * param encoding and sends them. On success it decodes the body by the request's data encoding
 * before calling back. postParams and postParamsWithType are presets that select "e_p" for both.
 * Uploads always encrypt the merged parameters but pass the raw body on.
 */
package com.pelraria.business.http;

import com.pelraria.business.app.info.AppSettings;
import com.pelraria.business.crypto.CryptoHelper;
import com.pelraria.business.crypto.LemonCrypto;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HttpClient {

    public static void postParams(String url, Map<String, String> params, HttpCallback callback) {
        HttpRequest request = new HttpRequest.RequestBuilder()
                .setUrl(url)
                .setParams(params)
                .setPost()
                .setParamEncoding("e_p")
                .setDataEncoding("e_p")
                .build();
        execute(request, callback);
    }

    /**
     * Differs from postParams only by type, which execute passes as the shared client's retry
     * count.
     */
    public static void postParamsWithType(String url, Map<String, String> params, int type, HttpCallback callback) {
        HttpRequest request = new HttpRequest.RequestBuilder()
                .setUrl(url)
                .setParams(params)
                .setPost()
                .setParamEncoding("e_p")
                .setDataEncoding("e_p")
                .setType(type)
                .build();
        execute(request, callback);
    }

    public static void execute(HttpRequest request, final HttpCallback callback) {
        // This is the caller's own map, not a copy, so the added common parameters and any
        // clearing below show up in it.
        Map<String, String> finalParams = request.getParams();
        if (finalParams == null) {
            finalParams = new HashMap<>();
        }
        finalParams.putAll(AppSettings.getCommonParams());

        // Only the exact string "GET" selects get; "get" or any other value is sent as post.
        String method = "GET".equals(request.getMethod()) ? "get" : "post";

        // 处理参数加密
        if ("e_p".equals(request.getParamEncoding())) {
            // The whole map, common parameters included, becomes one string under the single key
            // params: {uid=7} plus common values turns into {params=<encrypted text>}.
            String encodedParams = CryptoHelper.encryptParams(finalParams);
            finalParams.clear();
            finalParams.put("params", encodedParams);
        } else if ("e_j".equals(request.getParamEncoding())) {
            // This replaces the reference, so the caller's map is not cleared on this path. Any
            // other encoding sends the parameters unchanged.
            finalParams = LemonCrypto.signParams(finalParams);
        }

        // 构建请求
        com.xm.xmcommon.business.http.HttpRequest commonRequest = new com.xm.xmcommon.business.http.HttpRequest.Builder()
                .setUrl(request.getUrl())
                .setParams(finalParams)
                .setRetryCount(request.getType())
                .setMethod(method)
                .build();

        // 执行请求
        com.xm.xmcommon.business.http.HttpClient.execute(commonRequest, new com.xm.xmcommon.business.http.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // Without a callback the body is dropped undecoded, so CryptoHelper's coin state
                // update does not run.
                if (callback != null) {
                    // 处理响应解密
                    if ("e_p".equals(request.getDataEncoding())) {
                        // Yields "" when decryption fails, and that empty text still reaches
                        // onSuccess.
                        response = CryptoHelper.decryptResponse(response);
                    } else if ("e_j".equals(request.getDataEncoding())) {
                        response = LemonCrypto.encryptString(response);
                    }
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(String error) {
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
    }

    public static void uploadFiles(String url, List<File> files, Map<String, String> params, final HttpCallback callback) {
        if (params == null) {
            params = new HashMap<>();
        }
        if (files == null) {
            files = new ArrayList<>();
        }
        params.putAll(AppSettings.getCommonParams());

        String encodedParams = CryptoHelper.encryptParams(params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), encodedParams);

        List<MultipartBody.Part> parts = new ArrayList<>();
        // The index counts every list entry, including skipped ones, so for [a, missing, c] the
        // parts are named file0 and file2.
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            if (file != null && file.exists()) {
                RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                MultipartBody.Part part = MultipartBody.Part.createFormData("file" + i, file.getName(), fileBody);
                parts.add(part);
            }
        }

        ApiService service = RetrofitFactory.createServiceWithoutLogging(ApiService.class);
        Call<String> call = service.postMultipart(url, parts, requestBody);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (callback != null) {
                    // Retrofit leaves body null for non-2xx responses, so HTTP errors arrive as
                    // onFailure("").
                    if (response != null && response.body() != null) {
                        callback.onSuccess(response.body());
                    } else {
                        callback.onFailure("");
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (callback != null) {
                    // The Throwable's message can be null, so callers may get a null error.
                    callback.onFailure(t.getMessage());
                }
            }
        });
    }
}
