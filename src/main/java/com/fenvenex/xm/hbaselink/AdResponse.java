/*
 * Holds one parsed ad reply: the raw text, the passback string, the ad list, and the server code
 * and message. A field stays at its default (null, or 0 for code) when the parser finds no
 * matching key, so callers must check getAds for null.
 */
package com.fenvenex.xm.hbaselink;

import com.fenvenex.xm.ad.AdData;

import java.util.List;

public class AdResponse {
    private String rawResponse;
    private String passback;
    private List<AdData> ads;
    private String msg;

    /**
     * A reply without a "code" key also leaves 0 here, and AdRequest turns 0 into -1.
     */
    private int code;

    public String getPassback() {
        return passback;
    }

    public void setRawResponse(String rawResponse) {
        this.rawResponse = rawResponse;
    }

    public void setAds(List<AdData> ads) {
        this.ads = ads;
    }

    public void setPassback(String passback) {
        this.passback = passback;
    }

    public List<AdData> getAds() {
        return ads;
    }

    public String getMsg() {
        return this.msg;
    }

    public int getCode() {
        return this.code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
