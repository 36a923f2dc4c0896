/*
 * Parses download settings from JSON. The three flags are true only when their value reads as the
 * string "1", and the report list is left null when "downloadrep" is absent or empty. A parsing
 * exception is caught, and the partly filled config is still returned. downloadUrl and extraInfo
 * can be set after parsing.
 */
package com.fenvenex.xm.ad;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadConfig {

	public static DownloadConfig fromJson(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}

		DownloadConfig config = new DownloadConfig();
		try {
			config.apkName = jsonObject.optString("apkname");
			config.downloadUrl = jsonObject.optString("downloadurl");
			// optString turns a JSON number 1 into "1", so 1 and "1" both enable the flag, while
			// true becomes "true" and leaves it off.
			config.silentInstall = "1".equals(jsonObject.optString("silentinstall"));
			config.isPull = "1".equals(jsonObject.optString("ispull"));
			config.downloadPrior = "1".equals(jsonObject.optString("isDownLoadPrior"));

			JSONArray jsonArray = jsonObject.optJSONArray("downloadrep");
			// An absent array counts as length 0, so downloadReports stays null rather than empty,
			// and getDownloadReports can return null.
			int length = jsonArray == null ? 0 : jsonArray.length();
			if (length > 0) {
				config.downloadReports = new ArrayList<>();
				for (int i = 0; i < length; i++) {
					String report = jsonArray.optString(i);
					config.downloadReports.add(report);
				}
			}
		} catch (Exception e) {
		}

		return config;
	}

	private String downloadUrl;
	private String extraInfo;

	private String apkName;
	private boolean silentInstall;
	private boolean isPull;
	private boolean downloadPrior;
	private List<String> downloadReports;

	public String getApkName() {
		return apkName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public boolean isSilentInstall() {
		return silentInstall;
	}

	public List<String> getDownloadReports() {
		return downloadReports;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public boolean isDownloadPrior() {
		return downloadPrior;
	}

	public boolean isPullEnabled() {
		return isPull;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}
}
