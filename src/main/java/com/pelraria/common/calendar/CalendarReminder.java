/*
 * Ties the calendar reminders to one title built from app resources, passing add and remove
 * requests to CalendarHelper. refreshReminder rewrites the reminders on a background thread, at
 * most once per day. It does so only when both calendar permissions are held and the
 * key_calendar_reminder switch is on. The day marker is stored only after a successful write, so a
 * failed refresh is tried again on the next call.
 */
package com.pelraria.common.calendar;

import android.app.Activity;
import android.content.Context;

import com.pelraria.business.App;
import com.pelraria.business.common.storage.sp.SharedPrefs;
import com.pelraria.business.permission.PermissionUtil;
import com.pelraria.business.utils.ResUtils;
import com.pelraria.lib.common.utils.ThreadUtils;
import com.pelraria.lib.common.b.TimeUtils;
import com.songda.luckystep.R;

public class CalendarReminder {
    /**
     * Resolved when the class loads, by filling the app name into a format string. The same title
     * is used both to add events and to find them for deletion.
     */
    public static final String calendarTitle = String.format(ResUtils.getString(R.string.calendar_title), ResUtils.getString(R.string.app_name));

    public static void addReminder(Activity activity, CalendarHelper.CalendarCallback callback) {
        CalendarHelper.addEventsAsync(activity, calendarTitle, "", callback);
    }

    public static boolean removeReminder(Activity activity) {
        return CalendarHelper.removeEvents(activity, calendarTitle);
    }

    public static void refreshReminder(final Context context) {
        if (context == null) {
            return;
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (PermissionUtil.hasPermissions(context, "android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR") && !TimeUtils.isToday(SharedPrefs.getLong("key_calendar_reminder_reset_date", 0L)) && SharedPrefs.getBoolean("key_calendar_reminder", false)) {
                    try {
                        // Uses the application instance rather than the passed context for the
                        // provider work.
                        boolean result = CalendarHelper.addSignReminders(App.getInstance(), calendarTitle, "");
                        if (result) {
                            SharedPrefs.putLong("key_calendar_reminder_reset_date", System.currentTimeMillis());
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();

                    }
                }
            }
        });
    }
}
