/*
 * Start times per page id live in one static map guarded by the class lock; each end removes its
 * entry and reports the gap through ChannelManager.
 */
package com.xm.tracker;

import com.xm.report.ChannelManager;
import com.xm.report.bean.ReportInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports how long a page was shown: onPageEnd sends the time since the matching onPageStart to
 * the action log (source = page id, extra = milliseconds).
 */
public class PageTracker {
    private static final Map<String, Long> startTimes = new HashMap<>();

    public static synchronized void onPageStart(String page) {
        // A second start for the same page before its end overwrites the first time.
        startTimes.put(page, System.currentTimeMillis());
    }

    /** An end without a start is ignored. */
    public static synchronized void onPageEnd(String page) {
        Long start = startTimes.remove(page);
        if (start == null) {
            return;
        }
        // Example: start at 10000 ms and end at 13500 ms send extra "3500"; the removed entry
        // means a repeated end is ignored.
        ChannelManager.getInstance().report(new ReportInfo.Builder()
                .setSource(page)
                .setNetwork("page")
                .setExtra(String.valueOf(System.currentTimeMillis() - start))
                .build());
    }
}
