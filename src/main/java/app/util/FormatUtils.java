/*
 * Static string helpers: number and boolean formatting, lenient parsing with fallbacks, emptiness
 * checks that treat the text "null" as empty, picking the shorter or longer of two strings, and an
 * MD5 hex digest.
 */
package app.util;

import android.text.TextUtils;

import java.security.MessageDigest;

public class FormatUtils {

    public static String intToString(int num) {
        return String.valueOf(num);
    }

    public static String nullIfEmpty(String str) {
        // Returns the four-letter text "null", not a null reference, for null or empty input.
        return TextUtils.isEmpty(str) ? "null" : str;
    }

    public static boolean isHttpUrl(String url) {
        return !TextUtils.isEmpty(url)
                && (url.startsWith("http") || url.startsWith("https"));
    }

    public static boolean isEmptyOrNull(String str) {
        // Whitespace-only input, and "null" in any letter case, also count as empty.
        return null == str
                || "".equalsIgnoreCase(str.trim())
                || "null".equalsIgnoreCase(str.trim());
    }

    /**
     * MD5 加密
     *
     * @param origString 原始字符串
     * @return MD5加密后的字符串
     */
    public static String md5(String origString) {
        if (isEmptyOrNull(origString)) {
            return null;
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input is hashed in that
            // encoding. Each digest byte becomes two lowercase hex digits, giving 32 characters.
            byte[] result = md5.digest(origString.getBytes());

            StringBuffer buffer = new StringBuffer();
            for (byte b : result) {
                buffer.append(String.format("%02x", b));
            }

            return buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the digest step throws.
        return null;
    }

    public static String longToString(long num) {
        return String.valueOf(num);
    }

    public static float parseFloat(String str, float fallback) {
        try {
            // Any failure, including null input, returns fallback.
            return Float.valueOf(str);
        } catch (Exception e) {
            return fallback;
        }
    }

    /**
     * On equal lengths str2 is returned; if both are null, the result is null.
     */
    public static String shorterOf(String str1, String str2) {
        if(str1 == null) {
            return str2;
        } else if(str2 == null) {
            return str1;
        } else if(str1.length() < str2.length()) {
            return str1;
        } else {
            return str2;
        }
    }

    public static long parseLong(String str, long fallback) {
        try {
            return Long.valueOf(str);
        } catch (Exception e) {
            return fallback;
        }
    }

    public static String floatToString(float num) {
        // Uses the float's string form, so 2f becomes "2.0".
        return num + "";
    }

    /**
     * Unparseable or null input gives 0, which cannot be told apart from a parsed "0".
     */
    public static int parseInt(String str) {
        try {
            return Integer.valueOf(str);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * On equal lengths str1 is returned.
     */
    public static String longerOf(String str1, String str2) {
        if(str1 == null) {
            return str2;
        } else if(str2 == null) {
            return str1;
        } else if(str1.length() < str2.length()) {
            return str2;
        } else {
            return str1;
        }
    }

    public static String boolToString(boolean bool) {
        // true maps to "1" and false to "0".
        return bool ? "1" : "0";
    }

}
