/*
 * Date and time-zone helpers based on the device's default time zone.
 */
package com.pelraria.lib.common.b;

import android.text.format.Time;

import java.util.TimeZone;

public class TimeUtils {

    /**
     * True when the timestamp falls on the same year, month and day as now in the default zone.
     */
    public static boolean isToday(long timeMillis){
        Time now = new Time();
        now.setToNow();
        Time time = new Time();
        time.set(timeMillis);

        return time.year == now.year
                        && time.month == now.month
                        && time.monthDay == now.monthDay;
    }

    /**
     * 时区转换
     */
    public static String getTimeZoneOffset() {
        // getRawOffset is in milliseconds and ignores daylight saving.
        TimeZone timeZone = TimeZone.getDefault();
        int minutes = timeZone.getRawOffset();
        return formatOffset(false,minutes);
    }

    /**
     * Only whole hours are printed: 19800000 ms is 330 minutes and gives 5 (GMT5 in long form),
     * and -18000000 gives -5.
     */
    public static String formatOffset(boolean longForm, int offsetMillis) {
        int offsetMinutes = offsetMillis / 60000;
        int minutes;
        String sign;
        if (offsetMinutes < 0) {
            sign = "-";
            minutes = -offsetMinutes;
        } else {
            sign = "";
            minutes = offsetMinutes;
        }
        StringBuilder builder = new StringBuilder(9);
        if (longForm) {
            builder.append("GMT");
        }
        builder.append(sign);
        builder.append(minutes / 60);
        return builder.toString();
    }
}
