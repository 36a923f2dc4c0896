/*
 * Parses a display rule from JSON and decides whether a display is allowed. Both checks need os to
 * contain "android", seconds to be above 0, and the current network type, formatted by
 * DelegatingEnvironment, to equal one of the comma-separated network entries. shouldShow also
 * rejects once markShown has been called, and when splashCount divided by 1000 is below seconds.
 */
package com.fenvenex.xm.ad;


import android.text.TextUtils;

import com.fenvenex.shadow.base.DelegatingEnvironment;

import org.json.JSONObject;

public class DisplayRule {

	public static DisplayRule fromJson(JSONObject jsonObject) {
		// Null input gives a null rule; missing keys become 0 or "" through optInt and optString,
		// and that makes both checks return false.
		DisplayRule rule = null;
		if (jsonObject != null) {
			rule = new DisplayRule();
			rule.seconds = jsonObject.optInt("seconds");
			rule.network = jsonObject.optString("network");
			rule.os = jsonObject.optString("os");
			rule.cacheTime = jsonObject.optInt("cachetime");
		}
		return rule;
	}

	private int seconds;
	private String network;
	private String os;
	private int cacheTime;
	private boolean shown;

	public boolean isEnabled() {
		if (TextUtils.isEmpty(os)) {
			return false;
		}

		if (!os.contains("android")) {
			return false;
		}

		if (seconds <= 0) {
			return false;
		}

		if (TextUtils.isEmpty(network)) {
			return false;
		}
		// Entries must match exactly, with no trimming: network "2, 4" splits into "2" and " 4",
		// so a formatted type "4" does not pass.
		String[] temp = network.split(",");
		int len = temp.length;
		boolean pass = false;
		int networkType = DelegatingEnvironment.getInstance().getNetworkType();
		String netType = DelegatingEnvironment.getInstance().formatInt(networkType);
		for (int i = 0; i < len; i++) {
			if (netType.equals(temp[i])) {
				pass = true;
				break;
			}
		}
		return pass;
	}

	public boolean shouldShow(int position, int splashCount) {
		if (shown) {
			return false;
		}
		if (TextUtils.isEmpty(os)) {
			return false;
		}
		if (!os.contains("android")) {
			return false;
		}
		if (seconds <= 0) {
			return false;
		}
		// Integer division: seconds 5 needs splashCount of at least 5000, because 4999 / 1000 is
		// 4, which is below 5.
		if (splashCount / 1000 < seconds) {
			return false;
		}
		if (TextUtils.isEmpty(network)) {
			return false;
		}
		String[] temp = network.split(",");
		int len = temp.length;
		boolean pass = false;
		int networkType = DelegatingEnvironment.getInstance().getNetworkType();
		String netType = DelegatingEnvironment.getInstance().formatInt(networkType);
		for (int i = 0; i < len; i++) {
			if (netType.equals(temp[i])) {
				pass = true;
				break;
			}
		}
		return pass;
	}

	public void markShown() {
		shown = true;
	}
}
