/*
 * Holds a parsed union reply: the raw text, the passback taken from "callback_params", and the ad
 * items. Unset fields stay null, so getAds returns null when the reply had no "data" key.
 */
package com.fenvenex.xm.hbaselink;

import com.fenvenex.xm.ad.AdResponse;

import java.util.List;

public class UnionResponse {
    private String rawResponse;
    private String passback;
    private List<AdResponse> ads;

    public void setRawResponse(String rawResponse) {
        this.rawResponse = rawResponse;
    }

    public void setPassback(String passback) {
        this.passback = passback;
    }

    public String getPassback() {
        return passback;
    }

    public void setAds(List<AdResponse> ads) {
        this.ads = ads;
    }

    public List<AdResponse> getAds() {
        return ads;
    }
}
