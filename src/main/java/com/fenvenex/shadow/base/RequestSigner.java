package com.fenvenex.shadow.base;

import java.util.Map;

/** 参数处理器接口 */
public interface RequestSigner {
    /** 处理参数 */
    Map<String, String> signParams(Map<String, String> params);
    
    /** 处理URL */
    String signUrl(String url);
}
