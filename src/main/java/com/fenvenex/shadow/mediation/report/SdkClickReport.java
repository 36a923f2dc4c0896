/*
 * Builds the parameter map for a click report when constructed. Each caller value is stored under
 * a fixed key, formatted through the environment when it is an int, long or boolean. Location
 * fields read from the environment's GeoInfo are stored alongside. ReportTask later reads the URL
 * and this map and sends them under the event name sdk_click_report.
 */
package com.fenvenex.shadow.mediation.report;

import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.base.GeoInfo;

import java.util.HashMap;
import java.util.Map;

public class SdkClickReport implements ReportEvent {

	/**
	 * Keyed by parameter name and filled only through putParam, so every value has passed through
	 * unwrapValue.
	 */
	private Map<String, String> params;
	/**
	 * Target of the request; it is kept apart from the parameters and never added to the map.
	 */
	private String url;

	public SdkClickReport(String url, String tagid, String pagetype,
			String platform, String pagenum, String idx, String adurl,
			String adtitle, int clickcount, String batch, boolean isfromqueue,
			String ad_id, int image_mode, String description, String imageurl,
			String iconurl, String videourl, String endcardurl, String app_name,
			String package_name, String download_url, int style_type,
			String gametype, String isretreatad,
			String ecpmlevel, String appid, String triggerid, String level,
			String group, int adtype, String playertype,
			String isplayable, long clickts, long clicktime, long viewtime,
			int down_x, int down_y, String playtime,
			String did, String pid, String buffernum, String buffertime,
			int biddingprice, String except, String platformver, int secondprice) {
		this.url = url;
		params = new HashMap<String, String>();
		putParam("pagetype", pagetype); // string
		putParam("platform", platform); // string
		putParam("pagenum", pagenum); // string
		putParam("idx", idx); // string
		putParam("adurl", adurl); // string
		putParam("adtitle", adtitle); // string
		// path is always sent as the literal text null, not taken from any argument.
		putParam("path", "null");
		putParam("clickcount", DelegatingEnvironment.getInstance().formatInt(clickcount)); // int
		putParam("batch", batch); // string
		putParam("isfromqueue", DelegatingEnvironment.getInstance().formatBoolean(isfromqueue)); // bool
		putParam("ad_id", ad_id); // string
		putParam("image_mode", DelegatingEnvironment.getInstance().formatInt(image_mode)); // int
		putParam("description", description); // string
		putParam("imageurl", imageurl); // string
		putParam("iconurl", iconurl); // string
		putParam("videourl", videourl); // string
		putParam("endcardurl", endcardurl); // string
		putParam("app_name", app_name); // string
		putParam("package_name", package_name); // string
		putParam("download_url", download_url); // string
		putParam("style_type", DelegatingEnvironment.getInstance().formatInt(style_type)); // int
		// except is normalised to a flag: exactly "1" gives "1", and anything else, including null
		// or "true", gives "0".
		String exceptStr = "0";
		if ("1".equals(except)) {
			exceptStr = "1";
		}
		putParam("except", exceptStr);
		putParam("gametype", gametype);
		// isretreatad follows the same rule: only the string "1" maps to "1".
		putParam("isretreatad", "1".equals(isretreatad) ? "1" : "0");
		// Geographic fields are read once here, when the report is built, not when it is sent.
		GeoInfo geo = DelegatingEnvironment.getInstance().getConfig();
		putParam("srcplat", geo.getSrcPlat()); // string
		putParam("srcqid", geo.getSrcQid()); // string
		putParam("position", geo.getPosition()); // string
		putParam("countryname", geo.getCountryName()); // string
		putParam("provincename", geo.getProvinceName()); // string
		putParam("cityname", geo.getCityName()); // string
		putParam("positionname", geo.getPositionName()); // string
		putParam("tagid", tagid); // string
		putParam("city", geo.getCity()); // string
		putParam("province", geo.getProvince()); // string
		putParam("country", geo.getCountry()); // string
		putParam("ecpmlevel", ecpmlevel); // string
		putParam("appid", appid); // string
		putParam("triggerid", triggerid); // string
		putParam("level", level); // string
		putParam("group", group); // string
		putParam("adtype", DelegatingEnvironment.getInstance().formatInt(adtype)); // int
		putParam("playertype", playertype); // string
		putParam("ispalyable", isplayable); // string
		putParam("clickts", DelegatingEnvironment.getInstance().formatTime(clickts)); // long
		putParam("clicktime", DelegatingEnvironment.getInstance().formatTime(clicktime)); // long
		putParam("viewtime", DelegatingEnvironment.getInstance().formatTime(viewtime)); // long
		putParam("down_x", DelegatingEnvironment.getInstance().formatInt(down_x)); // int
		putParam("down_y", DelegatingEnvironment.getInstance().formatInt(down_y)); // int
		putParam("playtime", playtime); // string
		putParam("did", did); // string
		putParam("pid", pid); // string
		putParam("buffernum", buffernum); // string
		putParam("buffertime", buffertime); // string
		putParam("biddingprice", DelegatingEnvironment.getInstance().formatInt(biddingprice)); // int
		putParam("platformver", platformver); // string
		// A zero second price is sent as the literal text null instead of a formatted 0. For
		// example, 120 goes through formatInt, while 0 gives "null".
		String secondPriceStr = "null";
		if (secondprice != 0) {
			secondPriceStr = DelegatingEnvironment.getInstance().formatInt(secondprice);
		}
		putParam("secondprice", secondPriceStr); // int
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public Map<String, String> getParams() {
		// Returns the live map, not a copy; ReportTask copies it with putAll before signing.
		return params;
	}

	/**
	 * Public, so callers may add or overwrite keys after construction; a repeated name keeps the
	 * last value.
	 */
	public void putParam(String name, String value) {
		String v = DelegatingEnvironment.getInstance().unwrapValue(value);
		params.put(name, v);
	}

	@Override
	public String getEventName() {
		return "sdk_click_report";
	}
}
