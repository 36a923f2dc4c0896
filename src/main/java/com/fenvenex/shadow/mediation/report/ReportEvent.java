/*
 * Describes one report: event name, target URL and request parameters.
 */
package com.fenvenex.shadow.mediation.report;

import java.util.Map;

public interface ReportEvent {

	String getEventName();

	String getUrl();

	Map<String, String> getParams();
}
