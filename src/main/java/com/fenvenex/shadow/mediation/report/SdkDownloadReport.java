/*
 * Builds the parameter map for a download report at construction. It combines the caller's SDK
 * type, follow path, identifiers and bidding price with location fields from GeoInfo, each stored
 * through putParam. ReportTask sends it to the given URL under the event name sdk_download_report.
 */
package com.fenvenex.shadow.mediation.report;

import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.base.GeoInfo;

import java.util.HashMap;
import java.util.Map;

public class SdkDownloadReport implements ReportEvent {

	private Map<String, String> params;
	private String url;

	public SdkDownloadReport(String url, int sdktype, int followpath,
			String additional, String batch, String appid, String triggerid,
			String tagid, String ad_id, String platform, String info,
			String ecpmlevel, int biddingprice) {
		this.url = url;
		// Unlike the click and request reports, this report adds no except, isretreatad or path
		// entries.
		params = new HashMap<String, String>();
		putParam("sdktype", DelegatingEnvironment.getInstance().formatInt(sdktype)); // int
		putParam("followpath", DelegatingEnvironment.getInstance().formatInt(followpath)); // int
		putParam("additional", additional); // string
		putParam("batch", batch); // string
		putParam("appid", appid); // string
		putParam("triggerid", triggerid); // string
		putParam("ad_id", ad_id); // string
		putParam("platform", platform); // string
		putParam("info", info); // string
		// Location values are read once, when the report is built.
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
		putParam("biddingprice", DelegatingEnvironment.getInstance().formatInt(biddingprice)); // int
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public Map<String, String> getParams() {
		// Returns the map itself, so entries added later through putParam still reach ReportTask.
		return params;
	}

	public void putParam(String name, String value) {
		// Every value, including the formatted numbers, passes through unwrapValue before it is
		// stored.
		String v = DelegatingEnvironment.getInstance().unwrapValue(value);
		params.put(name, v);
	}

	@Override
	public String getEventName() {
		return "sdk_download_report";
	}
}
