/*
 * Builds third-party tracking requests from a mediation tracking link and appends an app-id suffix
 * to URLs. handleTracking checks the link prefix, URL-decodes the rest as JSON and passes it to
 * sendTracking, which copies fields from the ad into a FormTrackingTask queued on the shared
 * environment. When that task runs, it merges ad, device and environment fields into the JSON. It
 * then compresses and Base64-encodes the JSON with PayloadEncoder, appends it as a query parameter
 * and hands the URL to sendRequest.
 */
package com.fenvenex.xm.report;

import android.text.TextUtils;

import app.util.CommonParams;
import app.util.PayloadEncoder;
import com.fenvenex.shadow.base.AppEnvironment;
import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.base.Environment2;
import com.fenvenex.shadow.base.GeoInfo;
import com.fenvenex.shadow.base.Priority;
import com.fenvenex.shadow.base.PriorityTask;
import com.fenvenex.shadow.base.Result;
import com.fenvenex.xm.AdTrackInfo;
import com.fenvenex.xm.ad.AdData;
import com.fenvenex.xm.util.Checker;
import app.net.http.request.CustomHttpRequest;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TrackingUtil {

	public static String appendSignature(String url) {
		// Test app ids are replaced by a fixed id, so every test build gets the same suffix.
		String appId = Checker.isTestAppId(CommonParams.getApptypeId()) ? "999999" : CommonParams.getApptypeId();
		String strSign = "_XYZ_" + appId;
		// Null or empty URLs come back unchanged.
		if (TextUtils.isEmpty(url)) {
			return url;
		}
		// The suffix check keeps repeated calls from stacking: for app id abc, u becomes
		// u_XYZ_abc, and a second call returns it as is.
		if (!url .endsWith(strSign)) {
			url  += strSign;
		}
		return url;
	}

	/**
	 * 处理追踪(tracking)
	 *
	 * @param url 链接
	 * @return 是否处理成功
	 */
	public static boolean handleTracking(String url, AdData ad) {
		// False means the link was not handled: it was empty, lacked the tracking prefix, or came
		// with no ad.
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		if (!url.startsWith("fenvenex://mediation/tracking")) {
			return false;
		}

		if (ad == null) {
			return false;
		}

		// Everything after the prefix is treated as URL-encoded JSON, and it is parsed only later,
		// inside the task.
		String json = url.replace("fenvenex://mediation/tracking/", "");
		sendTracking("tracking", URLDecoder.decode(json), ad);
		return true;
	}

	/**
	 * 发送第三方追踪上报
	 *
	 * @param type 类型
	 * @param json 追踪参数
	 */
	private static void sendTracking(String type, String json, AdData ad) {
		// Only the type tracking is acted on, and that is the value handleTracking passes.
		if ("tracking".equals(type)) {
			String trackingUrl = ad.getTrackingUrl();
			// Ads without a tracking URL send nothing.
			if (TextUtils.isEmpty(trackingUrl)) {
				return;
			}

			AdTrackInfo track = ad.getRule();
			String reqId = ad.getReqId();
			// The icon URL is the value reported as source.
			String source = ad.getIconUrl();
			long clickTime = ad.getClickTime();
			String webCallbackParams = ad.getCallbackParams();
			String pgType = track.getPgType();
			String appId = track.getAppId();
			String tagId = track.getTagId();
			// Every value is read from the ad now, so the task holds only copies and not the ad
			// itself.
			FormTrackingTask buildTask = new FormTrackingTask(trackingUrl, json, reqId, source, clickTime, webCallbackParams, pgType, appId, tagId);
			DelegatingEnvironment.getInstance().addTask(buildTask);
		}
	}

	private static class FormTrackingTask implements PriorityTask {
		private String url;
		private String json;
		private String reqId;
		private String source;
		private long clickTime;
		private String callbackParams;
		private final String pgType;
		private final String appId;
		private final String tagId;

		public FormTrackingTask(String target, String json, String reqId, String source, long clickTime, String callbackParams, String pgType, String appId, String tagId) {
			this.url = target;
			this.json = json;
			this.reqId = reqId;
			this.source = source;
			this.clickTime = clickTime;
			this.callbackParams = callbackParams;
			this.pgType = pgType;
			this.appId = appId;
			this.tagId = tagId;
		}

		@Override
		public Priority getPriority() {
			return Priority.NORMAL;
		}

		@Override
		public void run() {
			try {
				AppEnvironment env = DelegatingEnvironment.getInstance();
				Environment2 callbackHelper = env.getCallback();
				GeoInfo geoInfo = env.getConfig();

				// A string that is not valid JSON throws here, and the empty catch below drops the
				// whole report.
				JSONObject jsonObjectj = new JSONObject(json);
				jsonObjectj.put("source", env.unwrapValue(source));
				jsonObjectj.put("req_id", env.unwrapValue(reqId));
				jsonObjectj.put("web_callback_params", env.unwrapValue(callbackParams));
				jsonObjectj.put("pgtype", env.unwrapValue(pgType));
				jsonObjectj.put("apptypeid", env.unwrapValue(CommonParams.getApptypeId()));
				jsonObjectj.put("tagid", env.unwrapValue(tagId));
				jsonObjectj.put("appid", env.unwrapValue(appId));

				String accid = callbackHelper.getAccId();
				String appid = callbackHelper.getAppQid();
				// The IMEI also picks the sign input: when it is blank, the OAID from CommonParams
				// is used, and the reqId-plus-id string goes through env.encodeUrl.
				String _imei = geoInfo.getImei();
				String _muid = env.getCallback().getMuid();

				//sign
				jsonObjectj.put("sign", env.unwrapValue(env.encodeUrl(reqId + "" + env.encodeUrl(env.isBlank(_imei) ? CommonParams.getOaid() : _imei))));

				//imei
				jsonObjectj.put("imei", env.unwrapValue(_imei));

				//deviceId
				jsonObjectj.put("deviceid",  env.unwrapValue(geoInfo.getDeviceId()));

				//muid
				jsonObjectj.put("muid", env.unwrapValue(_muid));

				jsonObjectj.put("accid", env.unwrapValue(accid));

				jsonObjectj.put("appqid", env.unwrapValue(appid));

				jsonObjectj.put("appver", env.unwrapValue(geoInfo.getAppVersion()));
				jsonObjectj.put("appverint", env.unwrapValue(geoInfo.getAppVerInt()));
				jsonObjectj.put("osversion", env.unwrapValue(geoInfo.getOsVersion()));
				jsonObjectj.put("device", env.unwrapValue(geoInfo.getDevice()));
				jsonObjectj.put("devicebrand", env.unwrapValue(geoInfo.getDeviceBrand()));
				// Numeric, float and time values go through the env format helpers rather than
				// unwrapValue.
				jsonObjectj.put("network", env.formatInt(geoInfo.getNetworkType()));
				jsonObjectj.put("istourist", env.unwrapValue(callbackHelper.getIsTourist()));
				jsonObjectj.put("oaid", env.unwrapValue(callbackHelper.getOaid()));
				jsonObjectj.put("aaid", env.unwrapValue(callbackHelper.getAaid()));
				jsonObjectj.put("appvers", env.unwrapValue(callbackHelper.getAppVers()));
				jsonObjectj.put("appversint", env.unwrapValue(callbackHelper.getAppVersInt()));
				jsonObjectj.put("basestation", env.unwrapValue(geoInfo.getBaseStation()));
				jsonObjectj.put("coordtime", env.formatTime(geoInfo.getCoordTime()));
				// devicetype is always the literal 1.
				jsonObjectj.put("devicetype", "1");
				jsonObjectj.put("imsi", env.unwrapValue(geoInfo.getImsi()));
				jsonObjectj.put("installtime", env.unwrapValue(geoInfo.getInstallTime()));
				jsonObjectj.put("lat", env.formatFloat(geoInfo.getLat()));
				jsonObjectj.put("lng", env.formatFloat(geoInfo.getLng()));
				jsonObjectj.put("mac", env.unwrapValue(geoInfo.getMac()));
				jsonObjectj.put("operatortype", env.formatInt(geoInfo.getOperatorType()));

				jsonObjectj.put("packagename", env.unwrapValue(geoInfo.getPackageName()));
				jsonObjectj.put("screenheight", env.formatInt(geoInfo.getScreenHeight()));
				jsonObjectj.put("screenwidth", env.formatInt(geoInfo.getScreenWidth()));
				jsonObjectj.put("useragent",  env.unwrapValue(geoInfo.getUserAgent()));
				jsonObjectj.put("adsdkver", env.unwrapValue("1.2.417"));
				jsonObjectj.put("province", env.unwrapValue(geoInfo.getProvince()));
				jsonObjectj.put("city", env.unwrapValue(geoInfo.getCity()));
				jsonObjectj.put("click_time", env.formatTime(clickTime));

				// The JSON is gzipped, Base64-encoded and then URL-encoded so that it travels as a
				// single query value.
				String encode = URLEncoder.encode(PayloadEncoder.gzipToBase64(jsonObjectj.toString()));
				// The url field is changed in place, so running the same task twice appends the
				// parameter twice.
				url += "?rOSwHu=" + encode;
				sendRequest(url);
			} catch (Exception e) {
			}
		}

		@Override
		public String getTaskName() {
			return "dspFormTracking";
		}
	}

	public static void sendRequest(String url) {
		// URLs rejected by isValidKey are dropped without a request.
		if (!DelegatingEnvironment.getInstance().isValidKey(url)) {
			return;
		}

		// 去送请求
		try {
			final String finalUrl = url;
			// Both callbacks are empty, so the result is not observed.
			CustomHttpRequest request = new CustomHttpRequest(1, finalUrl, new Result.ResultCallback<String>() {
				@Override
				public void onSuccess(Result<String> result) {
				}

				@Override
				public void onFailure(Result<String> result) {
				}
			}) {
				// The request carries only a User-Agent header and an empty parameter map.
				@Override
				public Map<String, String> getHeaders() {
					Map<String, String> headers = new HashMap<>();
					headers.put("User-Agent", DelegatingEnvironment.getInstance().getConfig().getUserAgent());
					return headers;
				}

				@Override
				protected Map<String, String> getParams() {
					return Collections.emptyMap();
				}
			};
			DelegatingEnvironment.getInstance().addTask(request);
		} catch (Exception e) {
			// ignore
		}
	}
}
