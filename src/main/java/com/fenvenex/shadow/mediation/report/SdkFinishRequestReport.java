/*
 * Builds the parameter map for the end of an ad request at construction. It holds counts and
 * results (adcount, adreturn, errorcode, errormessage), timing values formatted with formatTime,
 * the returned ad's identifiers, bidding data and location fields from GeoInfo. ReportTask sends
 * it to the given URL under the event name sdk_finish_request.
 */
package com.fenvenex.shadow.mediation.report;

import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.base.GeoInfo;

import java.util.HashMap;
import java.util.Map;

public class SdkFinishRequestReport implements ReportEvent {

	private Map<String, String> params;
	private String url;

	public SdkFinishRequestReport(String url, String tagid, String pagetype,
			int adcount, String platform, int adreturn, long requesttime,
			String batch, long starttime, int errorcode, String errormessage,
			String gametype, String isretreatad, String did, String pid,
			String ecpmlevel, String appid, String triggerid, String adurl,
			String adtitle, String ad_id, String app_name, int adtype,
			long backts, String istimeout, int priority, int biddingprice,
			String except, String platformver) {
		this.url = url;
		params = new HashMap<String, String>();
		putParam("pagetype", pagetype); // string
		putParam("adcount", DelegatingEnvironment.getInstance().formatInt(adcount)); // int
		putParam("platform", platform); // string
		putParam("adreturn", DelegatingEnvironment.getInstance().formatInt(adreturn)); // int
		// requesttime, starttime and backts are longs, and all of them go through formatTime
		// rather than formatInt.
		putParam("requesttime", DelegatingEnvironment.getInstance().formatTime(requesttime)); // long
		putParam("batch", batch); // string
		putParam("starttime", DelegatingEnvironment.getInstance().formatTime(starttime)); // long
		// except is reduced to a two-value flag: exactly "1" stays "1", and everything else, null
		// included, becomes "0".
		String exceptStr = "0";
		if ("1".equals(except)) {
			exceptStr = "1";
		}
		putParam("except", exceptStr);
		putParam("errorcode", DelegatingEnvironment.getInstance().formatInt(errorcode)); // int
		putParam("errormessage", errormessage); // string
		putParam("gametype", gametype); // string
		// isretreatad applies the same exact-"1" test.
		putParam("isretreatad", "1".equals(isretreatad) ? "1" : "0");
		// Location fields are taken from the environment's GeoInfo once, during construction.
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
		putParam("did", did); // string
		putParam("pid", pid); // string
		putParam("ecpmlevel", ecpmlevel); // string
		putParam("appid", appid); // string
		putParam("triggerid", triggerid); // string
		putParam("adurl", adurl); // string
		putParam("adtitle", adtitle); // string
		putParam("ad_id", ad_id); // string
		putParam("app_name", app_name); // string
		putParam("adtype", DelegatingEnvironment.getInstance().formatInt(adtype)); // int
		putParam("backts", DelegatingEnvironment.getInstance().formatTime(backts)); // long
		// istimeout arrives as a string and is stored without normalising, unlike except and
		// isretreatad.
		putParam("istimeout", istimeout); // string
		putParam("priority", DelegatingEnvironment.getInstance().formatInt(priority)); // int
		putParam("biddingprice", DelegatingEnvironment.getInstance().formatInt(biddingprice)); // int
		putParam("platformver", platformver); // string
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public Map<String, String> getParams() {
		// Hands back the field itself, so ReportTask sees any later putParam calls.
		return params;
	}

	public void putParam(String name, String value) {
		// All values, formatted numbers included, pass through unwrapValue; a repeated name keeps
		// the last value.
		String v = DelegatingEnvironment.getInstance().unwrapValue(value);
		params.put(name, v);
	}

	@Override
	public String getEventName() {
		// Also serves as the task name, since ReportTask.getTaskName returns this value.
		return "sdk_finish_request";
	}
}
