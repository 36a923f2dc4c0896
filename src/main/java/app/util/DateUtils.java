package app.util;

import android.text.format.Time;

public class DateUtils {
    /**
     * Compares year, month and day of month in the device's current time zone, not a fixed 24-hour
     * window. The time of day is ignored.
     */
    public static boolean isSameDay(long time) {
        Time base = new Time();
        base.setToNow();
        Time target = new Time();
        target.set(time);
        return target.year == base.year && target.month == base.month && target.monthDay == base.monthDay;
    }
}
