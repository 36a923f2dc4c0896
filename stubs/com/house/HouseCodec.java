// Stand-in for the outside request/response codec com.house.HouseCodec (not served by any
// registry). It does no cryptography: parameters are sent as a plain JSON object and answers
// are handed back as they came.
package com.house;

import org.json.JSONObject;

import java.util.Map;

public class HouseCodec {

    private static boolean encryptionEnabled;

    public static void setEncryptionEnabled(boolean enabled) {
        encryptionEnabled = enabled;
    }

    public static String encryptParams(Map<String, String> params) {
        return new JSONObject(params).toString();
    }

    public static String decryptResponse(String response) {
        return response;
    }
}
