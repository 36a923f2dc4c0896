/*
 * Builds the form fields for an ad request for one slot, reading the URL and most values from the
 * environment singleton. getBaseUrl returns getBrand. buildParams starts from the environment
 * headers and then adds slot values, device and app values, the stored hbasejson and passback, and
 * version strings. Nullable values go through unwrapValue and int values through formatInt before
 * being stored.
 */
package com.fenvenex.xm.hbaselink;

import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.base.GeoInfo;
import com.fenvenex.xm.AdTrackInfo;
import com.fenvenex.xm.ad.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class RequestParams {
    private AdTrackInfo adSlot;

    public RequestParams(AdTrackInfo adSlot) {
        this.adSlot = adSlot;
    }

    public String getBaseUrl() {
        return DelegatingEnvironment.getInstance().getBrand();
    }

    public Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>();
        // Headers go in first, so any later key with the same name replaces the header value.
        params.putAll(DelegatingEnvironment.getInstance().getHeaders());
        params.put("appid", DelegatingEnvironment.getInstance().unwrapValue(adSlot.getAppId()));//app id
        params.put("tagid", DelegatingEnvironment.getInstance().unwrapValue(adSlot.getTagId()));
        params.put("pgtype", DelegatingEnvironment.getInstance().unwrapValue(adSlot.getPgType()));
        params.put("adcount", DelegatingEnvironment.getInstance().formatInt(adSlot.getAdCount())); //所需广告数量
        // hbasejson is the text LinkRequestTask saves. The passback below is what AdListLoader,
        // SingleAdLoader and VideoAdLoader store under "callback_params_cache". Both are read from
        // the shared ParamStore each time buildParams runs.
        params.put("hbasejson", DelegatingEnvironment.getInstance().unwrapValue(ImageLoader.getInstance().getParamStore().getHbaseJson()));
        // slotheight carries the slot's getImageCount and slotwidth its getTemplateType.
        params.put("slotheight", DelegatingEnvironment.getInstance().formatInt(adSlot.getImageCount()));
        params.put("slotwidth", DelegatingEnvironment.getInstance().formatInt(adSlot.getTemplateType()));

        // These four keys carry getDeviceId, getOaid, getAppVersion and getAppChannel, in that
        // order.
        params.put("countryname", DelegatingEnvironment.getInstance().unwrapValue(DelegatingEnvironment.getInstance().getDeviceId()));
        params.put("provincename", DelegatingEnvironment.getInstance().unwrapValue(DelegatingEnvironment.getInstance().getOaid()));
        params.put("cityname", DelegatingEnvironment.getInstance().unwrapValue(DelegatingEnvironment.getInstance().getAppVersion()));
        params.put("positionname", DelegatingEnvironment.getInstance().unwrapValue(DelegatingEnvironment.getInstance().getAppChannel()));

        // Here hispidc and hiscidc carry getAppName and getAppKey, while LinkRequestTask fills
        // keys of the same names from the GeoInfo config.
        params.put("hispidc", DelegatingEnvironment.getInstance().unwrapValue(DelegatingEnvironment.getInstance().getAppName()));
        params.put("hiscidc", DelegatingEnvironment.getInstance().unwrapValue(DelegatingEnvironment.getInstance().getAppKey()));

        params.put("passback", DelegatingEnvironment.getInstance().unwrapValue(ImageLoader.getInstance().getParamStore().get("callback_params_cache")));

        params.put("serverapiver", "1.0.1");//服务器接口版本
        params.put("clientstation", DelegatingEnvironment.getInstance().getSdkVersion());
        // did and pid take the slot's session id and extras.
        params.put("did", DelegatingEnvironment.getInstance().unwrapValue(adSlot.getSessionId()));
        params.put("pid", DelegatingEnvironment.getInstance().unwrapValue(adSlot.getExtras()));
        // srcplat and srcqid come from the GeoInfo config.
        GeoInfo config = DelegatingEnvironment.getInstance().getConfig();
        params.put("srcplat", DelegatingEnvironment.getInstance().unwrapValue(config.getSrcPlat()));
        params.put("srcqid", DelegatingEnvironment.getInstance().unwrapValue(config.getSrcQid()));
        params.put("appinfo", DelegatingEnvironment.getInstance().unwrapValue(DelegatingEnvironment.getInstance().getPackageName()));
        return params;
    }
}
