/*
 * Builds the parameter map for the start of an ad request at construction. It holds the ad count,
 * priority, platform and batch, identifiers, start time, bidding data and location fields from
 * GeoInfo. ReportTask sends it to the given URL under the event name sdk_launch_request.
 */
package com.fenvenex.shadow.mediation.report;

import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.base.GeoInfo;

import java.util.HashMap;
import java.util.Map;

public class SdkLaunchRequestReport implements ReportEvent {

	private Map<String, String> params;
	private String url;

	public SdkLaunchRequestReport(String url, String tagid, String pagetype,
			int adcount, String platform, String batch, int priority,
			String gametype, String isretreatad, String did, String pid,
			String appid, String triggerid, String level, String group,
			int adtype, long starttime, int biddingprice, String except,
			String platformver) {
		this.url = url;
		params = new HashMap<String, String>();
		putParam("pagetype", pagetype); // string
		putParam("adcount", DelegatingEnvironment.getInstance().formatInt(adcount)); // int
		putParam("platform", platform); // string
		putParam("batch", batch); // string
		// Only an except of exactly "1" is sent as "1"; any other value, null included, gives "0".
		String exceptStr = "0";
		if ("1".equals(except)) {
			exceptStr = "1";
		}
		putParam("except", exceptStr);
		putParam("priority", DelegatingEnvironment.getInstance().formatInt(priority)); // int
		putParam("gametype", gametype); // string
		// isretreatad is normalised the same way.
		putParam("isretreatad", "1".equals(isretreatad) ? "1" : "0");
		// Location values are read once here; among these reports, only this one also adds
		// clientstation.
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
		// clientstation has no format call and is stored as GeoInfo returns it, after unwrapValue.
		putParam("clientstation", geo.getClientStation());
		putParam("did", did); // string
		putParam("pid", pid); // string
		putParam("appid", appid); // string
		putParam("triggerid", triggerid); // string
		putParam("level", level); // string
		putParam("group", group); // string
		putParam("adtype", DelegatingEnvironment.getInstance().formatInt(adtype)); // int
		// starttime is a long and goes through formatTime, unlike the int fields, which use
		// formatInt.
		putParam("starttime", DelegatingEnvironment.getInstance().formatTime(starttime)); // long
		putParam("biddingprice", DelegatingEnvironment.getInstance().formatInt(biddingprice)); // int
		putParam("platformver", platformver); // string
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public Map<String, String> getParams() {
		// Returns the live map rather than a copy.
		return params;
	}

	public void putParam(String name, String value) {
		// unwrapValue is applied to every value before it is stored.
		String v = DelegatingEnvironment.getInstance().unwrapValue(value);
		params.put(name, v);
	}

	@Override
	public String getEventName() {
		return "sdk_launch_request";
	}
}
