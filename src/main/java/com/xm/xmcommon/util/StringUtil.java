/*
 * String helpers that treat both empty text and the literal "null" as absent, and use that rule to
 * guard long parsing and URL checks.
 */
package com.xm.xmcommon.util;

import android.text.TextUtils;

public class StringUtil {
    public static boolean isEmptyOrNull(String str) {
        if (TextUtils.isEmpty(str)) {
            return true;
        }
        if ("null".equals(str)) {
            return true;
        }
        return false;
    }

    public static long parseLongOrZero(String num) {
        return parseLongOrDefault(num, 0);
    }

    public static long parseLongOrDefault(String num, int defaultValue) {
        // Empty input or "null" returns the default without parsing; unparseable input such as
        // "12a" throws inside the try, is caught, and also returns the default.
        long value = defaultValue;
        try {
            if (StringUtil.isEmptyOrNull(num)) {
                return defaultValue;
            }
            value = Long.parseLong(num);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /***
     * 链接是否为http协议
     * @param url
     * @return
     */
    public static boolean isHttpUrl(String url){
        if(StringUtil.isEmptyOrNull(url)){
            return false;
        }
        return url.startsWith("https")||url.startsWith("http");
    }

}
