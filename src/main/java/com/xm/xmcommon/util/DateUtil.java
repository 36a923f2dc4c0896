/*
 * Date helpers that use the device's default time zone: one compares a timestamp's calendar day
 * with today, the other reports the zone's raw UTC offset in whole hours.
 */
package com.xm.xmcommon.util;

import android.text.format.Time;

import java.util.TimeZone;

public class DateUtil {
    public static boolean isSameDay(long time2) {
        Time t1 = new Time();
        t1.setToNow();
        int nianNow = t1.year;
        int yueNow = t1.month;
        int riNow = t1.monthDay;

        Time t2 = new Time();
        // time2 is in epoch milliseconds, and it counts as the same day only if year, month and
        // day of month all equal today's.
        t2.set(time2);
        int nianBefore = t2.year;
        int yueBefore = t2.month;
        int riBefore = t2.monthDay;
        return nianBefore == nianNow && yueBefore == yueNow && riBefore == riNow;
    }

    /***
     * 获取当前时区的时间差
     * @return
     */
    public static String getTimeZoneOffsetHours(){
        int rawOffset = TimeZone.getDefault().getRawOffset();
        // Integer division truncates toward zero and ignores daylight saving: UTC+5:30 (19800000
        // ms) gives "5" and UTC-3:30 gives "-3".
        int hour = rawOffset / 3600 / 1000;
        return String.valueOf(hour);
    }

}
