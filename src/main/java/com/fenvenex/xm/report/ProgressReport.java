/*
 * A report key together with a progress value and the ProgressRate it belongs to.
 */
package com.fenvenex.xm.report;

import com.fenvenex.xm.track.ProgressRate;

public interface ProgressReport extends KeyProvider {
    ProgressRate getRate();

    int getProgress();
}
