/*
 * Assembles the device, app and slot fields of an ad request into one JSON object and returns it
 * as the single "paramjson" entry of a string map. Device values come from the environment's
 * config object and app values from its callback object, both fetched on every getParams call.
 * Slot, app and tag ids come from the AdTrackInfo given at construction. Nothing is cached between
 * calls, and the passback value is read from the "callback_params_union" key of the shared param
 * store.
 */
package com.fenvenex.xm.hbaselink;

import android.text.TextUtils;

import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.base.GeoInfo;
import com.fenvenex.shadow.base.Environment2;
import com.fenvenex.xm.AdTrackInfo;
import com.fenvenex.xm.ad.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JsonRequestParams {
    private AdTrackInfo request;

    public JsonRequestParams(AdTrackInfo request) {
        this.request = request;
    }

    public String getModel() {
        return DelegatingEnvironment.getInstance().getModel();
    }

    /**
     * Most values are prefixed with an empty string, so a null getter result is sent as the text
     * "null" rather than left out. imei, operatortype, province, position and city are put raw,
     * and org.json removes a key whose value is null.
     */
    public Map<String, String> getParams() {
        GeoInfo tracker = DelegatingEnvironment.getInstance().getConfig();
        Environment2 sensor = DelegatingEnvironment.getInstance().getCallback();

        JSONObject json = new JSONObject();
        try {
            json.put("slotheight", 0);
            json.put("slotwidth", 0);
            json.put("deviceid", "" + tracker.getDeviceId());
            json.put("devicetype", "" + 1);
            json.put("vendor", "" + tracker.getVendor());// 手机厂商
            json.put("model", "" + tracker.getModel()); // 手机型号
            json.put("devicewidth", "" + tracker.getDeviceWidth());
            json.put("deviceheight", "" + tracker.getDeviceHeight());
            json.put("imei", tracker.getImei());
            json.put("os", "Android");
            json.put("osver", "" + tracker.getOsVersion());
            json.put("mac", "" + tracker.getMac());
            json.put("network", "" + tracker.getNetwork()); // 网络类型
            json.put("operatortype", tracker.getOperatorType()); // 运行商
            json.put("softtype", "" + sensor.getSoftType());
            json.put("softname", "" + sensor.getSoftName());
            json.put("qid", "" + sensor.getQid());
            json.put("typeid", "" + sensor.getTypeId());
            json.put("appver", "" + tracker.getAppVersion());
            json.put("useragent", "" + tracker.getUserAgent());
            json.put("apiver", "3.0.4");
            json.put("is", "" + tracker.getIs());
            json.put("dip", "" + tracker.getDip());
            json.put("orientation", "0");
            json.put("issupdeeplink", "1");
            json.put("density", "" + tracker.getDensity());
            json.put("installtime", "" + tracker.getInstallTime());
            json.put("req_num", "null");
            json.put("srcurl", "null");

            json.put("iscustomimei", "0");

            // Slot id is "A" plus the upper-cased page type, so "vid" gives "AVID". A null page
            // type throws a NullPointerException that the catch below swallows, which leaves every
            // later field out of the JSON.
            json.put("slotid", "A" + request.getPgType().toUpperCase());
            json.put("slottype", "0");
            json.put("ttaccid", "" + sensor.getTtAccId());
            json.put("currentcache", "0");

            json.put("lat", "" + tracker.getLatitude());
            json.put("lng", "" + tracker.getLongitude());
            json.put("coordtime", "" + tracker.getCoordTime());
            json.put("adcount", "" + request.getAdCount());
            json.put("province", tracker.getProvince());
            json.put("position", tracker.getPosition());
            json.put("city", tracker.getCity());
            String basestation = tracker.getBaseStation();
            // A null or empty base station is sent as the text "null".
            json.put("basestation", !TextUtils.isEmpty(basestation) ? basestation : "null");

            //透传参数
            json.put("callback_params", ImageLoader.getInstance().getParamStore().get("callback_params_union"));

            json.put("appid", request.getAppId());
            json.put("tagid", request.getTagId());

            //OAID
            json.put("oaid", DelegatingEnvironment.getInstance().unwrapValue(sensor.getOaid()));
            json.put("aaid", DelegatingEnvironment.getInstance().unwrapValue(sensor.getAaid()));

            //hispid&hiscid
            json.put("hispidc", DelegatingEnvironment.getInstance().unwrapValue(tracker.getHispidc()));
            json.put("hispid", DelegatingEnvironment.getInstance().unwrapValue(tracker.getHispid()));
            json.put("hiscidc", DelegatingEnvironment.getInstance().unwrapValue(tracker.getHiscidc()));
            json.put("hiscid", DelegatingEnvironment.getInstance().unwrapValue(tracker.getHiscid()));

            json.put("srcplat", DelegatingEnvironment.getInstance().unwrapValue(tracker.getSrcPlat()));
            json.put("srcqid", DelegatingEnvironment.getInstance().unwrapValue(tracker.getSrcQid()));
        } catch (Exception ignore) {
            // 无视异常
        }

        // An exception above only stops filling the object, so callers still get a "paramjson"
        // entry holding whatever was put before it.
        Map<String, String> params = new HashMap<String, String>();
        params.put("paramjson", json.toString());
        return params;
    }
}
