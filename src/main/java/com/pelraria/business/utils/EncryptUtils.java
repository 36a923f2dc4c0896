/*
 * Declares string transforms whose bodies are native, supplied by the library loaded in the static
 * block when the class is first used. Four methods are synchronized on the class, so those four
 * never run concurrently with one another.
 */
package com.pelraria.business.utils;

/**
 * 字符串加解密
 */

public class EncryptUtils {

    static {
        // If the library cannot be loaded, class initialization fails.
        System.loadLibrary("proguard");
    }

    // Base64

    /**
     * 加密.
     */
    public static synchronized native String nativeBase64Encrypt(String src);

    /**
     * 解密.
     */
    public static synchronized native String nativeBase64Decrypt(String src);

    // 其他

    /**
     * 加密.
     */
    public static synchronized native String encryptParam(String s);

    /**
     * 加密.
     */
    public static synchronized native String encryptBPSgin(String s);

    public static native String decryptAes(String src);

    public static native String decryptJava(String s);

    public static native String getShieldedParams(String in);


    public static native String encodeSecurity(String src);


    public static native String decodeCommonHttpReq(String src);


    public static native String encodeCommonHttpReq(String src);

}
