package com.pelraria.business.crypto;

import java.util.Map;

/**
 * Lemon 加密包装类
 */
public class LemonCrypto {

    /**
     * 处理请求参数
     * @param params 原始参数Map
     */
    public static Map<String, String> signParams(Map<String, String> params) {
        // Static pass-through with no state or checks of its own.
        return com.lemon.LemonCodec.signParams(params);
    }

    /**
     * 处理字符串
     * @param data 待处理的字符串
     */
    public static String encryptString(String data) {
        return com.lemon.LemonCodec.encryptString(data);
    }
}
