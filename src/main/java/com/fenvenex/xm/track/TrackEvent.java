/*
 * Carries one tracking event: its type string, a ProgressRate built from the constructor's counts,
 * an optional subtype and an optional size payload. It exposes these through the progress-report
 * and click-info interfaces that the reporting code reads.
 */
package com.fenvenex.xm.track;

import com.fenvenex.xm.AdSize;
import com.fenvenex.xm.report.ClickInfo;
import com.fenvenex.xm.report.ProgressReport;

public class TrackEvent implements ProgressReport, ClickInfo {
    public String eventType;
    public ProgressRate params;
    public int subtype;
    public AdSize payload;


    /**
     * @param eventType
     * @param total     总数值
     * @param doneCount 当前数值
     * @param duration
     * @param completed
     */
    public TrackEvent(String eventType, int total, int doneCount, int duration, boolean completed) {
        // subtype and payload stay 0 and null here, and callers set them directly for types that
        // need them, such as "12", "1" and "17".
        this.eventType = eventType;
        this.params = new ProgressRate();
        this.params.total = total;
        this.params.doneCount = doneCount;
        this.params.duration = duration;
        this.params.completed = completed;
    }

    @Override
    public String getKey() {
        return eventType;
    }

    @Override
    public ProgressRate getRate() {
        return params;
    }

    @Override
    public int getProgress() {
        // Computed on the first call and cached inside the rate, so later count changes are not
        // seen.
        return params.getPercent();
    }

    /**
     * Events without a payload report an empty size.
     */
    @Override
    public AdSize getAdSize() {
        return payload != null ? payload : new AdSize();
    }

    @Override
    public String getClickId() {
        return null;
    }
}
