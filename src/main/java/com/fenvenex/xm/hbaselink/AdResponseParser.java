/*
 * Converts the JSON text of an ad reply into an AdResponse, copying "passback", "data", "msg" and
 * "code" only when each key is present.
 */
package com.fenvenex.xm.hbaselink;

import java.util.ArrayList;

import com.fenvenex.xm.ad.AdData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdResponseParser {

    public static AdResponse parse(String jsonSrc) throws JSONException {
        AdResponse adResponse = new AdResponse();
        adResponse.setRawResponse(jsonSrc);
        // Malformed text throws JSONException here, which AdRequest catches and reports as -1
        // "unknown".
        JSONObject jsonObject = new JSONObject(jsonSrc);
        if (jsonObject.has("passback")) {
            adResponse.setPassback(jsonObject.optString("passback"));
        }
        if (jsonObject.has("data")) {
            JSONArray adArray = jsonObject.optJSONArray("data");
            int len = adArray.length();
            ArrayList<AdData> ads = new ArrayList<>(len);
            for (int i = 0; i < len; i++) {
                JSONObject item = adArray.optJSONObject(i);
                AdData ad = AdData.fromJson(item);
                // Items that fromJson rejects are skipped, but the position keeps the original
                // array index. For example, for data [a, bad, c] the kept ads carry positions 0
                // and 2.
                if (ad != null) {
                    ad.setPosition(i);
                    ads.add(ad);
                }
            }
            adResponse.setAds(ads);
        }
        if (jsonObject.has("msg")) {
            adResponse.setMsg(jsonObject.optString("msg"));
        }
        if (jsonObject.has("code")) {
            adResponse.setCode(jsonObject.optInt("code"));
        }
        return adResponse;
    }
}
