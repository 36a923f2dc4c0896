package com.fenvenex.shadow.base;

import com.mooc.network.core.Request;
import com.mooc.network.core.b;

import java.io.IOException;
import java.util.Map;

/** HTTP栈接口 */
public interface HttpStack {
    /** 执行请求 */
    b performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException;
}
