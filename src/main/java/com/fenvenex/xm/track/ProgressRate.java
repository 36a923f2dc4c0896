/*
 * Progress record for one tracking event, with a percentage derived from doneCount and total plus
 * counters the reporting side reads.
 */
package com.fenvenex.xm.track;

public class ProgressRate {

    public int doneCount;

    public int total;

    /**
     * -1 means not yet computed. Once set, later changes to doneCount or total no longer affect
     * getPercent.
     */
    private int cachedPercent = -1;

    public int version = 1;

    public int mode = 1;

    public int duration;

    public int startTime;

    public boolean completed;


    public int clickCount;

    public int closeCount;

    public int showCount;


    /**
     *
     * 相对于total的百分比值
     */
    public int getPercent() {
        if (cachedPercent != -1) {
            return cachedPercent;
        }
        if (total == 0 || doneCount == 0) {
            cachedPercent = 0;
            return cachedPercent;
        }
        // Integer percent capped at 100, so 3 of 8 gives 37 and 12 of 10 gives 100. A zero total
        // or zero doneCount gives 0 before this division.
        int percent = doneCount * 100 / total;
        percent = percent > 100 ? 100 : percent;
        cachedPercent = percent;
        return percent;
    }

}
