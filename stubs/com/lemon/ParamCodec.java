// Stand-in for the outside parameter codec com.lemon.ParamCodec (no source, not served). The app
// turns encryption off at start, so this passes data through in plain form: no algorithm.
package com.lemon;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class ParamCodec {

    public static Map<String, String> encryptParams(Map<String, String> params) {
        return params == null ? new HashMap<String, String>() : new HashMap<>(params);
    }

    /** Reads a plain "k=v&k2=v2" form string. */
    public static Map<String, String> parseParams(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            if (i <= 0) {
                continue;
            }
            try {
                map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            } catch (UnsupportedEncodingException ignored) {
            }
        }
        return map;
    }

    public static String decrypt(String text) {
        return text;
    }
}
