/*
 * Forwards parameter encryption, parameter parsing and response decryption to ParamCodec, so
 * HttpClient depends only on this wrapper.
 */
package com.xm.xmcommon.business.crypto;

import com.lemon.ParamCodec;

import java.util.Map;

public class CryptoUtils {
    public static Map<String,String> encryptParams(Map<String,String> params){
        return ParamCodec.encryptParams(params);
    }

    public static Map<String,String> parseParams(String text){
        return ParamCodec.parseParams(text);
    }

    public static String decryptResponse(String text){
        return ParamCodec.decrypt(text);
    }
}
