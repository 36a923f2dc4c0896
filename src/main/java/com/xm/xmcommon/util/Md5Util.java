/*
 * Hashes a string with MD5 and returns the digest as lowercase hex; md5Short keeps the middle 16
 * characters of that hex string. Any failure, including a null input, is printed and yields null.
 */
package com.xm.xmcommon.util;

import java.security.MessageDigest;

public class Md5Util {
    public static String md5(String str) {
        String md5str;
        try {
            // Uses the platform default charset, so non-ASCII input can hash differently under
            // different charset settings.
            byte[] btInput = str.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest md5Digest = MessageDigest.getInstance("MD5");
            // 计算摘要
            byte[] md5BtArr = md5Digest.digest(btInput);

            // 把摘要转换成十六进制的字符串形式
            StringBuffer sb = new StringBuffer();
            for (byte byteVal : md5BtArr) {
                int i = byteVal & 0xff;

                // Integer.toHexString drops leading zeros, so bytes below 0x10 get a '0' prefix to
                // keep two digits each: 0x0a becomes "0a", for 32 characters in total.
                if (i < 0x10) {
                    sb.append(0);
                }

                sb.append(Integer.toHexString(i));
            }

            md5str = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            md5str = null;
        }
        return md5str;
    }

    public static String md5Short(String str) {
        String md5Str = null;
        try {
            md5Str = md5(str);
            if (md5Str != null) {
                // Keeps characters 8 through 23 of the 32-digit hex string, which are digest bytes
                // 4 to 11.
                md5Str = md5Str.substring(8, 24);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5Str;
    }
}
