/*
 * Forwards an event to EventReporter at most once per process for each combination of account,
 * event id and mid. Sent keys are kept in a static in-memory set, so the record resets when the
 * process restarts.
 */
package com.pelraria.busniess.walk.reward;

import com.pelraria.business.app.info.AppSettings;
import com.pelraria.business.report.EventReporter;

import java.util.HashSet;

/**
 * 上报一次事件工具
 */
public class UniqueEventReporter {

    private static HashSet<String> mReportedEventKayList = new HashSet<>();

    private static void setReported(String eventUniqueKey) {
        mReportedEventKayList.add(eventUniqueKey);
    }

    private static boolean notReported(String eventUniqueKey) {
        return !mReportedEventKayList.contains(eventUniqueKey);
    }

    /**
     * 上报一次事件(在App生命周期内)
     */
    public static void reportOne(String eventId, String page, String position, String jid, String mid, String action) {
        // page, position, jid and action are not part of the key, so a second call that differs
        // only in action is dropped. For example, "u1", "1000002" and "x" give the key
        // "u11000002x".
        String key = AppSettings.getAccountUserId() + eventId + mid;
        if (notReported(key)) {
            // The key is marked before reporting, so a report that fails is still never retried.
            setReported(key);
            EventReporter.report(eventId, page, position, jid, mid, action);
        }
    }
}
