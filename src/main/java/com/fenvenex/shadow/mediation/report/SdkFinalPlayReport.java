/*
 * Collects the parameters of a final-play report at construction. These cover ad and page
 * identifiers, media URLs, playback figures such as videocompleted, playtime and buffering,
 * several formatted numeric fields, and the location fields from GeoInfo. ReportTask later sends
 * this map to the report URL under sdk_final_play.
 */
package com.fenvenex.shadow.mediation.report;

import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.base.GeoInfo;

import java.util.HashMap;
import java.util.Map;

public class SdkFinalPlayReport implements ReportEvent {

	private Map<String, String> params;
	private String url;

	public SdkFinalPlayReport(String url, String ad_id, String adtitle,
			String adurl, String did, String app_name, String appid,
			String triggerid, String batch, String description,
			String download_url, String endcardurl, String gametype,
			String iconurl, String idx, int image_mode, String imageurl,
			boolean isfromqueue, String isplayable, String isretreatad,
			String package_name, String pagenum, String pagetype, String pid,
			String platform, String playertype, int priority, int style_type,
			String tagid, String videourl, String level, String group,
			int adtype, String videocompleted, String playtime,
			String buffernum, String buffertime, String except) {
		this.url = url;
		// Since the map is a HashMap, the order of the calls below changes nothing unless a key
		// repeats, and none does here.
		params = new HashMap<String, String>();
		putParam("ad_id", ad_id); // string
		putParam("adtitle", adtitle); // string
		putParam("adurl", adurl); // string
		putParam("did", did); // string
		putParam("app_name", app_name); // string
		putParam("appid", appid); // string
		putParam("triggerid", triggerid); // string
		putParam("batch", batch); // string
		putParam("description", description); // string
		putParam("download_url", download_url); // string
		putParam("endcardurl", endcardurl); // string
		// Only an except of exactly "1" is sent as "1"; null, "0" or any other text becomes "0".
		String exceptStr = "0";
		if ("1".equals(except)) {
			exceptStr = "1";
		}
		putParam("except", exceptStr);
		putParam("gametype", gametype); // string
		putParam("iconurl", iconurl); // string
		putParam("idx", idx); // string
		putParam("image_mode", DelegatingEnvironment.getInstance().formatInt(image_mode)); // int
		putParam("imageurl", imageurl); // string
		putParam("isfromqueue", DelegatingEnvironment
				.getInstance().formatBoolean(isfromqueue)); // bool
		putParam("ispalyable", isplayable); // string
		// isretreatad uses the same exact-"1" test, so "true" or " 1" would be sent as "0".
		putParam("isretreatad", "1".equals(isretreatad) ? "1" : "0");
		putParam("package_name", package_name); // string
		putParam("pagenum", pagenum); // string
		putParam("pagetype", pagetype); // string
		// path is fixed to the text null, as in the click report.
		putParam("path", "null");
		putParam("pid", pid); // string
		putParam("platform", platform); // string
		putParam("playertype", playertype); // string
		// priority is one of the caller's int arguments, formatted through formatInt like
		// image_mode, style_type and adtype.
		putParam("priority", DelegatingEnvironment.getInstance().formatInt(priority)); // int
		putParam("style_type", DelegatingEnvironment.getInstance().formatInt(style_type)); // int
		putParam("tagid", tagid); // string
		putParam("videourl", videourl); // string
		putParam("level", level); // string
		putParam("group", group); // string
		putParam("adtype", DelegatingEnvironment.getInstance().formatInt(adtype)); // int
		// videocompleted, playtime and the two buffer values are stored as the caller gives them,
		// with no numeric formatting.
		putParam("videocompleted", videocompleted); // string
		putParam("playtime", playtime); // string
		putParam("buffernum", buffernum); // string
		putParam("buffertime", buffertime); // string
		// Location fields are read here, once; this report has no clientstation field.
		GeoInfo geo = DelegatingEnvironment.getInstance().getConfig();
		putParam("city", geo.getCity()); // string
		putParam("cityname", geo.getCityName()); // string
		putParam("country", geo.getCountry()); // string
		putParam("countryname", geo.getCountryName()); // string
		putParam("position", geo.getPosition()); // string
		putParam("positionname", geo.getPositionName()); // string
		putParam("province", geo.getProvince()); // string
		putParam("provincename", geo.getProvinceName()); // string
		putParam("srcplat", geo.getSrcPlat()); // string
		putParam("srcqid", geo.getSrcQid()); // string
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public Map<String, String> getParams() {
		return params;
	}

	public void putParam(String name, String value) {
		String v = DelegatingEnvironment.getInstance().unwrapValue(value);
		// Stores the unwrapped value; calling again with the same name replaces the earlier one.
		params.put(name, v);
	}

	@Override
	public String getEventName() {
		return "sdk_final_play";
	}
}
