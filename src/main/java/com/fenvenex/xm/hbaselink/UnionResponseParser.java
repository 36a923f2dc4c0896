/*
 * Parses union reply JSON into a UnionResponse, reading the passback from "callback_params" and
 * the items from "data".
 */
package com.fenvenex.xm.hbaselink;

import java.util.ArrayList;

import com.fenvenex.xm.ad.AdResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnionResponseParser {

    public static UnionResponse parse(String jsonSrc) throws JSONException {
        UnionResponse adResponse = new UnionResponse();
        adResponse.setRawResponse(jsonSrc);
        // Invalid JSON throws JSONException, which the response handlers catch and report as -1
        // "unknown".
        JSONObject jsonObject = new JSONObject(jsonSrc);
        if (jsonObject.has("callback_params")) {
            adResponse.setPassback(jsonObject.optString("callback_params"));
        }
        if (jsonObject.has("data")) {
            JSONArray adArray = jsonObject.optJSONArray("data");
            int len = adArray.length();
            ArrayList<AdResponse> ads = new ArrayList<>(len);
            for (int i = 0; i < len; i++) {
                JSONObject item = adArray.optJSONObject(i);
                AdResponse ad = AdResponse.fromJson(item);
                // Items for which fromJson returns null are dropped; unlike AdResponseParser, no
                // position is set on the kept items.
                if (ad != null) {
                    ads.add(ad);
                }
            }
            adResponse.setAds(ads);
        }
        // No code or message is read, so callers cannot tell from the result why a reply had no
        // ads.
        return adResponse;
    }
}
