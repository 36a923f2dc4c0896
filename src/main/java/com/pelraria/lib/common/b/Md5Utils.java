/*
 * Hashes text with MD5 into 32 lowercase hex characters, or into the 16 characters at positions 8
 * to 23.
 */
package com.pelraria.lib.common.b;

import java.security.MessageDigest;

/**
 * MD5 加密类
 */
public class Md5Utils {

    /**
     * md5加密
     */
    public static String md5(String clearString) {
        String temp;
        String EncryptedStr = null;
        MessageDigest mdTemp;
        try {
            mdTemp = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so hashes of non-ASCII text depend on
            // it; null input throws inside the try and yields null.
            mdTemp.update(clearString.getBytes());
            byte[] md = mdTemp.digest();
            StringBuffer str = new StringBuffer();

            for (byte byte0 : md) {
                int k = byte0 & 0xff;
                // Bytes below 16 get a leading 0, so 0x0a becomes 0a and every byte stays two
                // digits.
                if (k < 16) {
                    str.append(0);
                }
                str.append(Integer.toHexString(k));
            }
            temp = str.toString();
            EncryptedStr = temp;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return EncryptedStr;
    }


    /**
     * 加密文本，取MD5结果的中间16位
     */
    public static String md5Short(String string){
        String value = null;
        try {
            value = md5(string);
            if(value!=null)
                value = value.substring(8, 24);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

}
