/*
 * Shared load timing: started begins false, and startTime and endTime default to 0. AdLoader reads
 * started into each batch report.
 */
package com.fenvenex.shadow.mediation.source;

import java.util.concurrent.atomic.AtomicBoolean;

public class LoadTimes {

    public final AtomicBoolean started;
    public long startTime;
    public long endTime;

    public LoadTimes() {
        started = new AtomicBoolean(false);
    }

}
