// Stand-in for the outside codec com.lemon.LemonCodec (no source, not served), the same codec as
// ParamCodec: it passes data through in plain form, no algorithm.
package com.lemon;

import java.util.Map;

public class LemonCodec {

    public static Map<String, String> signParams(Map<String, String> params) {
        return ParamCodec.encryptParams(params);
    }

    public static String encryptString(String data) {
        return ParamCodec.decrypt(data);
    }
}
