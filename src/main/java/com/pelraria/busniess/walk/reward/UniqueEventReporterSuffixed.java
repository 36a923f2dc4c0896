/*
 * Reports an event at most once per process, keyed on event id, mid and account id in that order,
 * using its own static set. setReported is public, so a caller can pre-mark a key to suppress a
 * later report.
 */
package com.pelraria.busniess.walk.reward;

import com.pelraria.business.app.info.AppSettings;
import com.pelraria.business.report.EventReporter;

import java.util.HashSet;

/**
 * 上报一次事件工具
 */
public class UniqueEventReporterSuffixed {

    private static HashSet<String> mReportedEventKayList = new HashSet<>();

    public static void setReported(String eventUniqueKey) {
        mReportedEventKayList.add(eventUniqueKey);
    }

    private static boolean notReported(String eventUniqueKey) {
        return !mReportedEventKayList.contains(eventUniqueKey);
    }

    /**
     * 上报一次事件(在App生命周期内)
     */
    public static void reportOne(String eventId, String page, String position, String jid, String mid, String action) {
        // Anyone pre-marking through setReported must build the same concatenation, for example
        // "1000002" + "x" + "u1" gives "1000002xu1".
        String key = eventId + mid + AppSettings.getAccountUserId();
        if (notReported(key)) {
            setReported(key);
            EventReporter.report(eventId, page, position, jid, mid, action);
        }
    }
}
