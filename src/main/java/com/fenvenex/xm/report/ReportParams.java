/*
 * Describes a report request: its URL, headers, parameters and backup URLs.
 */
package com.fenvenex.xm.report;

import java.util.Map;

public interface ReportParams {
	String getUrl();

	Map<String, String> getHeaders();

	Map<String, String> getParams();

	String[] getBackupUrls();
}
