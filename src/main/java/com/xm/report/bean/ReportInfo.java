/*
 * Value holder for one action-log event, created only through its Builder and turned into JSON by
 * toJson.
 */
package com.xm.report.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One event for the action log, built by EventReporter.
 */
public class ReportInfo {
    private String source;
    private String network;
    private String location;
    private String isOpen;
    private String from;
    private String extra;

    /**
     * Private, so the Builder is the only way to create one.
     */
    private ReportInfo() {
    }

    public JSONObject toJson() throws JSONException {
        // Keys are lowercase, "isopen" for isOpen. A null field leaves no key, since
        // JSONObject.put removes the key for a null value: an event with only source set becomes a
        // one-key object.
        return new JSONObject()
                .put("source", source)
                .put("network", network)
                .put("location", location)
                .put("isopen", isOpen)
                .put("from", from)
                .put("extra", extra);
    }

    public static class Builder {
        /**
         * One instance per builder: build returns it without copying, so setter calls after build
         * change the event already handed out.
         */
        private final ReportInfo info = new ReportInfo();

        public Builder setSource(String source) {
            info.source = source;
            return this;
        }

        public Builder setNetwork(String network) {
            info.network = network;
            return this;
        }

        public Builder setLocation(String location) {
            info.location = location;
            return this;
        }

        public Builder setIsOpen(String isOpen) {
            info.isOpen = isOpen;
            return this;
        }

        public Builder setFrom(String from) {
            info.from = from;
            return this;
        }

        public Builder setExtra(String extra) {
            info.extra = extra;
            return this;
        }

        public ReportInfo build() {
            return info;
        }
    }
}
