package com.pelraria.business.http;


import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;
import rx.Observable;

public interface ApiService {
    /**
     * 支持直接传入完整 URL 的 GET 请求
     */
    @GET
    Call<ResponseBody> getRequest(@Url String url);

    /**
     * POST 表单请求
     *
     * @param url    请求地址
     * @param params Map 格式的请求参数
     */
    @FormUrlEncoded
    @POST
    Observable<Response<String>> postForm(@Url String url, @FieldMap Map<String, String> params);

    /**
     * POST 文件上传请求
     *
     * @param url    请求地址
     * @param parts  文件部分列表
     * @param params 请求参数 RequestBody
     * @return Call<String> 原始响应字符串
     */
    @Multipart
    @POST
    Call<String> postMultipart(@Url String url, @Part List<MultipartBody.Part> parts, @Part("params") RequestBody params);
}
