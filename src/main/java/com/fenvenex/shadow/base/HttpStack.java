package com.fenvenex.shadow.base;

import com.mooc.network.core.Request;
import com.mooc.network.core.HttpResponse;

import java.io.IOException;
import java.util.Map;

/** HTTP栈接口 */
public interface HttpStack {
    /** 执行请求 */
    HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException;
}
