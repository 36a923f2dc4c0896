package com.pelraria.business.http;

import com.pelraria.lib.retrofit2.b.f;
import com.pelraria.lib.retrofit2.b.l;
import com.pelraria.lib.retrofit2.b.o;
import com.pelraria.lib.retrofit2.b.q;
import com.pelraria.lib.retrofit2.b.w;
import com.pelraria.lib.retrofit2.b_2;

import java.util.List;
import java.util.Map;

import okhttp3.aa;
import okhttp3.ac;

public interface ApiService {
    /**
     * 支持直接传入完整 URL 的 GET 请求
     */
    @f
    b_2<ac> getRequest(@w String url);

    /**
     * POST 表单请求
     *
     * @param url    请求地址
     * @param params Map 格式的请求参数
     */
    @com.pelraria.lib.retrofit2.b.e
    @o
    rx.b_2<com.pelraria.lib.retrofit2.l<String>> postForm(@w String url, @com.pelraria.lib.retrofit2.b.d Map<String, String> params);

    /**
     * POST 文件上传请求
     *
     * @param url    请求地址
     * @param parts  文件部分列表
     * @param params 请求参数 RequestBody
     * @return b_2<String> 原始响应字符串
     */
    @l
    @o
    b_2<String> postMultipart(@w String url, @q List<okhttp3.w.b> parts, @q(a = "params") aa params);
}
