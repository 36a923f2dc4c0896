/*
 * Holds one string and returns it unchanged as its KeyProvider key.
 */
package com.fenvenex.xm.report;

public class TrackingId implements KeyProvider{
	private String value;

	public TrackingId(String key) {
		this.value = key;
	}

	@Override
	public String getKey() {
		return value;
	}
}
