/*
 * Builds the full parameter map of a union ad request from three parts: flat string fields, a
 * tab-separated identity string, and a "paramjson" JSON string of device and slot data. Device
 * data comes from the environment's config object and app data from its callback object. The
 * device part of the JSON is built once and kept in a static field shared by all instances. Slot,
 * location and id fields are then overwritten on it for each request under a class-level lock. The
 * passback stored by AdRequestTask after a successful response is sent back as "callback_params"
 * on the following request.
 */
package com.fenvenex.xm.hbaselink;

import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.base.Environment2;
import com.fenvenex.shadow.base.GeoInfo;
import com.fenvenex.xm.AdTrackInfo;
import com.fenvenex.xm.ad.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestParams2 {
    private AdTrackInfo trackInfo;

    public RequestParams2(AdTrackInfo request) {
        this.trackInfo = request;
    }

    public String getModel() {
        return DelegatingEnvironment.getInstance().getModel();
    }

    /**
     * A new map is returned on each call. Literal "null", "0" and "1" values are sent as those
     * exact texts, not as missing values.
     */
    public Map<String, String> getParams() {
        GeoInfo tracker = DelegatingEnvironment.getInstance().getConfig();
        Environment2 para = DelegatingEnvironment.getInstance().getCallback();

        Map<String, String> params = new HashMap<String, String>();
        String pgType = trackInfo.getPgType();
        params.put("pgtype", DelegatingEnvironment.getInstance().unwrapValue(pgType));
        params.put("newstype", "null");
        params.put("url", "null");
        params.put("pgnum", "1");
        params.put("reqtype", "1");
        params.put("idx", "1");

        // Decimal text of the ad count, so 3 gives "3".
        params.put("adcount", String.valueOf(trackInfo.getAdCount()));
        params.put("advps", "null");

        params.put("param", buildSoftParam(tracker, para));

        params.put("position", DelegatingEnvironment.getInstance().unwrapValue(tracker.getProvince()));
        params.put("installtime", DelegatingEnvironment.getInstance().unwrapValue(tracker.getInstallTime()));
        params.put("issupdeeplink", "1");
        params.put("total_num", "0");
        params.put("refresh_num", "0");
        params.put("brushidx", "0");

        // The returned text rests on the static cached object, so its device fields are the ones
        // read on the first call, even if the environment's values have changed since.
        String json = buildJsonParam(trackInfo, tracker, para);
        params.put("paramjson", json);
        params.put("isfirstbrush", "0");

        params.put("hbasejson", DelegatingEnvironment.getInstance().unwrapValue(ImageLoader.getInstance().getParamStore().getHbaseJson()));
        params.put("req_num", "null");

        //透传参数
        params.put("callback_params", DelegatingEnvironment.getInstance().unwrapValue(ImageLoader.getInstance().getParamStore().get("callback_params_rt_union")));

        params.put("appid", DelegatingEnvironment.getInstance().unwrapValue(trackInfo.getAppId()));
        params.put("tagid", DelegatingEnvironment.getInstance().unwrapValue(trackInfo.getTagId()));

        //OAID
        params.put("oaid", DelegatingEnvironment.getInstance().unwrapValue(para.getOaid()));
        params.put("aaid", DelegatingEnvironment.getInstance().unwrapValue(para.getAaid()));

        //hispid&hiscid
        params.put("hispidc", DelegatingEnvironment.getInstance().unwrapValue(tracker.getHispidc()));
        params.put("hispid", DelegatingEnvironment.getInstance().unwrapValue(tracker.getHispid()));
        params.put("hiscidc", DelegatingEnvironment.getInstance().unwrapValue(tracker.getHiscidc()));
        params.put("hiscid", DelegatingEnvironment.getInstance().unwrapValue(tracker.getHiscid()));

        params.put("srcplat", DelegatingEnvironment.getInstance().unwrapValue(tracker.getSrcPlat()));
        params.put("srcqid", DelegatingEnvironment.getInstance().unwrapValue(tracker.getSrcQid()));
        return params;
    }

    /**
     * Joins seven fields with tabs: soft type, soft name, the imei value, qid, type id, app
     * version and "Android " plus the Android version (for example "Android 10"). It then appends
     * ttaccid, the extra param and the device id, giving ten tab-separated fields. A null field
     * becomes the text "null" through string concatenation.
     */
    private String buildSoftParam(GeoInfo tracker, Environment2 sensor) {
        String custom = sensor.getSoftType();
        String sysMan = sensor.getSoftName();
        String ip = tracker.getImei();
        String qid = sensor.getQid();
        String uid = sensor.getTypeId();
        String appVersion = tracker.getAppVersion();
        String os = "Android " + tracker.getAndroidVersion();
        String part0 = custom + "\t" + sysMan + "\t" + ip + "\t" + qid + "\t" + uid + "\t" + appVersion + "\t" + os;
        String part2 = "\t" + sensor.getTtAccId() + "\t" + tracker.getExtraParam();
        String part3 = "\t" + tracker.getDeviceId();
        return part0 + part2 + part3;
    }

    /**
     * Shared by every instance and mutated only under the lock on RequestParams.class in
     * buildJsonParam. Once set it is never rebuilt, so its device fields stay as first read.
     */
    private static JSONObject cachedJson;

    private String buildJsonParam(AdTrackInfo request, GeoInfo tracker, Environment2 sensor) {
        // Each call changes the one shared object and then serializes it. Without the lock, two
        // requests could interleave and send each other's slot, app or tag ids.
        synchronized (RequestParams.class) {
            if (cachedJson == null) {
                cachedJson = buildDeviceJson(tracker, sensor);
            }
            try {
                // A null page type throws a NullPointerException here, which the JSONException
                // catch does not handle, so it leaves getParams.
                String slot = "A" + request.getPgType().toUpperCase();
                cachedJson.put("slotid", slot);
                cachedJson.put("slottype", "null");
                cachedJson.put("srcurl", "null");
                cachedJson.put("apiver", "3.0.4");

                // These values replace what the previous request left. A null value removes its
                // key from the shared object until a later request puts it back.
                cachedJson.put("province", tracker.getProvince());
                cachedJson.put("city", tracker.getCity());
                cachedJson.put("ttaccid", sensor.getTtAccId());
                cachedJson.put("basestation", tracker.getBaseStation());

                cachedJson.put("appid", request.getAppId());
                cachedJson.put("tagid", request.getTagId());
            } catch (JSONException e) {
                //ignore
            }
            return cachedJson.toString();
        }
    }

    /**
     * Values keep their own types, so numbers stay JSON numbers and a null getter result leaves
     * its key out. currentcache is "-1" here, unlike the "0" sent by JsonRequestParams.
     */
    private JSONObject buildDeviceJson(GeoInfo tracker, Environment2 sensor) {
        JSONObject json = new JSONObject();
        try {
            json.put("slotheight", 0);
            json.put("slotwidth", 0);
            json.put("deviceid", tracker.getDeviceId());
            json.put("devicetype", tracker.getDeviceType());
            json.put("vendor", tracker.getVendor());
            json.put("model", tracker.getModel());
            json.put("devicewidth", tracker.getDeviceWidth());
            json.put("deviceheight", tracker.getDeviceHeight());
            json.put("imei", tracker.getImei());
            json.put("os", tracker.getOs());
            json.put("osver", tracker.getOsVersion());
            json.put("mac", tracker.getMac());
            json.put("network", tracker.getNetwork());
            json.put("operatortype", tracker.getOperatorType());
            json.put("softtype", sensor.getSoftType());
            json.put("softname", sensor.getSoftName());
            json.put("position", tracker.getProvince());
            json.put("qid", sensor.getQid());
            json.put("typeid", sensor.getTypeId());
            json.put("appver", tracker.getAppVersion());
            json.put("currentcache", "-1");
            json.put("lat", tracker.getLatitude());
            json.put("lng", tracker.getLongitude());
            json.put("coordtime", tracker.getCoordTime());
            json.put("useragent", tracker.getUserAgent());
            json.put("is", tracker.getIs());
            json.put("dip", tracker.getDip());
            json.put("density", tracker.getDensity());
            json.put("orientation", tracker.getOrientation());
            json.put("installtime", tracker.getInstallTime());
            json.put("issupdeeplink", "1");

            //OAID
            json.put("oaid", DelegatingEnvironment.getInstance().unwrapValue(sensor.getOaid()));
            json.put("aaid", DelegatingEnvironment.getInstance().unwrapValue(sensor.getAaid()));

            //hispid&hiscid
            json.put("hispidc", DelegatingEnvironment.getInstance().unwrapValue(tracker.getHispidc()));
            json.put("hispid", DelegatingEnvironment.getInstance().unwrapValue(tracker.getHispid()));
            json.put("hiscidc", DelegatingEnvironment.getInstance().unwrapValue(tracker.getHiscidc()));
            json.put("hiscid", DelegatingEnvironment.getInstance().unwrapValue(tracker.getHiscid()));
        } catch (JSONException e) {
            // A failed put stops filling, but the partial object is still returned and then cached
            // for every later request.
            e.printStackTrace();
        }

        return json;
    }
}
