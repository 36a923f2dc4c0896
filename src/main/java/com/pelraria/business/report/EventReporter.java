/*
 * Builds a ReportInfo from six string fields through its builder and hands it to the
 * ChannelManager singleton to report. Each argument goes to the builder setter of the same name
 * unchanged.
 */
package com.pelraria.business.report;

import com.xm.report.ChannelManager;
import com.xm.report.bean.ReportInfo;

/**
 * 事件上报类
 */
public class EventReporter {
    public static void report(String source, String network, String location, String isOpen, String from, String extra) {
        ReportInfo info = new ReportInfo.Builder()
                .setSource(source)
                .setNetwork(network)
                .setLocation(location)
                .setIsOpen(isOpen)
                .setFrom(from)
                .setExtra(extra)
                .build();
        ChannelManager.getInstance().report(info);
    }
}
