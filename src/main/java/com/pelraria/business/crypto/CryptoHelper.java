/*
 * Forwards parameter encryption and the encryption switch to HouseCodec. It also turns a JSON
 * response into decrypted text, choosing the decoder from the response's type field.
 */
package com.pelraria.business.crypto;

import com.pelraria.business.common.coin.CoinManager;
import com.pelraria.business.utils.EncryptUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * 请求参数加密与响应解密
 */
public class CryptoHelper {

    /**
     * 设置是否启用加密
     */
    public static void setEncryptionEnabled(boolean enabled) {
        com.house.HouseCodec.setEncryptionEnabled(enabled);
    }

    /**
     * 加密请求参数
     */
    public static String encryptParams(Map<String, String> params) {
        return com.house.HouseCodec.encryptParams(params);
    }

    /**
     * 解密响应数据
     * 按 type 字段选择解密方式，无type字段时按 type=1 处理
     */
    public static String decryptResponse(String responseJson) {
        try {
            JSONObject jsonObject = new JSONObject(responseJson);
            int type = jsonObject.optInt("type", 1);
            String decryptedData;

            // A missing type reads as 1, and both 1 and any value other than 2 go through
            // HouseCodec. Only type 2 takes the AES path on the code field, which optString reads
            // as "" when absent.
            switch (type) {
                case 1:
                    decryptedData = com.house.HouseCodec.decryptResponse(responseJson);
                    break;
                case 2:
                    decryptedData = EncryptUtils.decryptAes(jsonObject.optString("code")); // AES 解密 code 字段
                    break;
                default:
                    decryptedData = com.house.HouseCodec.decryptResponse(responseJson);
            }
            // This runs before returning, so an exception here lands in the catch and yields ""
            // even after decryption succeeded. Invalid JSON or a decoder error also ends there.
            CoinManager.getInstance().updateGcState(decryptedData);
            return decryptedData;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }
}
