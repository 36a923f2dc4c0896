/*
 * Writes repeating daily sign-in reminders into the system calendar through the calendar content
 * provider, under a local calendar that it finds or creates by account name. addEventsAsync asks
 * for the read and write calendar permissions when they are missing, then runs addSignReminders
 * off the caller's thread and reports the outcome through CalendarCallback. addSignReminders gets
 * the calendar id from findCalendarId, deletes any event with the same title, then inserts a new
 * repeating event and a reminder row for it. removeEvents deletes by title only when both
 * permissions are already held. The calendar and account strings are static fields, filled once
 * when the class loads.
 */
package com.pelraria.common.calendar;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.pelraria.business.common.storage.sp.SharedPrefs;
import com.pelraria.business.permission.PermissionCallback;
import com.pelraria.business.permission.PermissionManager;
import com.pelraria.business.permission.PermissionUtil;
import com.pelraria.business.utils.ResUtils;
import com.pelraria.lib.common.b.NumberUtils;
import com.pelraria.lib.common.utils.ThreadUtils;
import com.songda.luckystep.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarHelper {
    private static String calendarsUri = "content://com.android.calendar/calendars";
    private static String eventsUri;
    private static String remindersUri = "content://com.android.calendar/reminders";
    private static String calendarName;
    private static String accountName;
    private static String accountType;
    private static String displayName;


    static {
        // This block runs on the class's first use, so ResUtils must already be able to read
        // resources by then. accountName serves two roles: it is the lookup key in queryCalendarId
        // and the owner written by insertCalendar.
        eventsUri = "content://com.android.calendar/events";
        calendarName = ResUtils.getString(R.string.calendars_name);
        accountName = ResUtils.getString(R.string.calendars_account_name);
        accountType = ResUtils.getString(R.string.custom_h5_scheme);
        displayName = String.format(ResUtils.getString(R.string.calendars_display_name), ResUtils.getString(R.string.app_name));
    }

    /**
     * Returns the id of the app's calendar, creating the calendar on a first miss. After a
     * successful insert it queries again instead of using the inserted row id. It returns -1 when
     * both the lookup and the insert fail.
     */
    private static int findCalendarId(Context context) {
        int calId = queryCalendarId(context);
        if (calId >= 0) {
            return calId;
        }
        if (insertCalendar(context) >= 0) {
            return queryCalendarId(context);
        }
        return -1;
    }

    /**
     * Walks the calendar rows and returns the _id of the first row whose account_name equals
     * accountName. No rows, no match, a null cursor or an exception during the scan all give -1.
     * The finally block closes the cursor on each path after the query.
     */
    private static int queryCalendarId(Context context) {
        Cursor cursor = context.getContentResolver().query(Uri.parse(calendarsUri), null, null, null, null);
        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return -1;
        }
        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String name = cursor.getString(cursor.getColumnIndex("account_name"));
                    if (!TextUtils.isEmpty(name) && accountName.equals(name)) {
                        return cursor.getInt(cursor.getColumnIndex("_id"));
                    }
                    cursor.moveToNext();
                }
            }
            return -1;
        } catch (Exception e) {
            e.printStackTrace();

            return -1;
        } finally {
            if (cursor != null) {
                cursor.close();

            }
        }
    }

    /**
     * Creates the local calendar row. The insert URI carries caller_is_syncadapter plus the same
     * account name and type that the values hold. Returns the new row id parsed from the result
     * URI, or -1 when the provider returns null.
     */
    private static long insertCalendar(Context context) {
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues cv = new ContentValues();
        cv.put("name", calendarName);
        cv.put("account_name", accountName);
        cv.put("account_type", accountType);
        cv.put("calendar_displayName", displayName);
        cv.put("visible", 1);
        cv.put("calendar_color", -16776961);
        cv.put("calendar_access_level", 700);
        cv.put("sync_events", 1);
        // The calendar's time zone is the device default when the row is created.
        cv.put("calendar_timezone", timeZone.getID());
        cv.put("ownerAccount", accountName);
        cv.put("canOrganizerRespond", 0);
        Uri calendarUri = Uri.parse(calendarsUri);
        Uri.Builder builder = calendarUri.buildUpon();
        builder.appendQueryParameter("caller_is_syncadapter", "true");
        builder.appendQueryParameter("account_name", accountName);
        builder.appendQueryParameter("account_type", accountType);
        Uri result = context.getContentResolver().insert(builder.build(), cv);
        if (result == null) {
            return -1;
        }
        return ContentUris.parseId(result);
    }

    /**
     * Entry point for callers holding an Activity. If either calendar permission is missing, it
     * requests both and does the work only in onGranted, while a denial goes straight to
     * onFailure. With permissions already held, the same work runs at once. On success paths the
     * callback fires inside the runnable given to ThreadUtils.execute, so callers should not
     * assume the main thread. An exception from addSignReminders is reported as onFailure, and a
     * null callback is allowed.
     */
    public static void addEventsAsync(final Activity activity, final String title, final String text, final CalendarCallback calendarCallback) {
        if (!PermissionUtil.hasPermissions(activity, "android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR")) {
            PermissionManager.getInstance().requestPermissions(activity, new String[]{"android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR"}, new PermissionCallback() {
                @Override
                public void onGranted() {
                    ThreadUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            boolean result = false;
                            try {
                                result = addSignReminders(activity, title, text);
                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                            if (calendarCallback != null) {
                                if (result) {
                                    calendarCallback.onSuccess();
                                } else {
                                    calendarCallback.onFailure();
                                }
                            }
                        }
                    });
                }

                @Override
                public void onDenied() {
                    if (calendarCallback != null) {
                        calendarCallback.onFailure();
                    }
                }
            });
            // Returning here keeps the already-granted path below from running before the user
            // answers the permission request.
            return;
        }
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                boolean result = false;
                try {
                    result = addSignReminders(activity, title, text);
                } catch (Exception e) {
                    e.printStackTrace();

                }
                if (calendarCallback != null) {
                    if (result) {
                        calendarCallback.onSuccess();
                    } else {
                        calendarCallback.onFailure();
                    }
                }
            }
        });
    }

    /**
     * The schedule comes from a JSON array stored under polling_sign_calendar_config, defaulting
     * to "[]". Each entry may hold sign_num, name, sign_text and time as "HH:mm". Returns false
     * when no calendar id can be found. A malformed stored string throws JSONException to the
     * caller.
     */
    public static boolean addSignReminders(Context context, String title, String text) throws JSONException {
        int calendarId = findCalendarId(context);
        if (calendarId < 0) {
            return false;
        }
        boolean result = false;
        String signStr = SharedPrefs.getString("polling_sign_calendar_config", "[]");
        JSONArray signJsonArray = new JSONArray(signStr);
        if (signJsonArray.length() > 0) {
            String tempTitle = title;
            String tempText = text;
            boolean result2 = false;
            int i = 0;
            // For each entry, any event with the same title is replaced by one at that entry's
            // time today, repeating for sign_num - 1. The returned result reflects only the last
            // entry's insert, so earlier failures are not reported.
            while (i < signJsonArray.length()) {
                JSONObject signJson = signJsonArray.getJSONObject(i);
                int signDays = signJson.optInt("sign_num");
                String subTitle = signJson.optString("name");
                String subText = signJson.optString("sign_text");
                String timeStr = signJson.optString("time");
                // The time must contain ':', or timeArr[1] throws ArrayIndexOutOfBoundsException,
                // which escapes this method. The date stays today and milliseconds keep their
                // current value; for example, "21:30" becomes 21:30:00 today.
                String[] timeArr = timeStr.split(":");
                Calendar signCal = Calendar.getInstance();
                signCal.set(Calendar.HOUR_OF_DAY, NumberUtils.parseInt(timeArr[0]));
                signCal.set(Calendar.MINUTE, NumberUtils.parseInt(timeArr[1]));
                signCal.set(Calendar.SECOND, 0);
                long signTime = signCal.getTime().getTime();
                // An empty name or text falls back to the previous entry's value, and for the
                // first entry to the parameters. For example, with title "T", entries named "A"
                // then "" both produce events titled "A".
                if (TextUtils.isEmpty(subTitle)) {
                    subTitle = tempTitle;
                }
                if (TextUtils.isEmpty(subText)) {
                    subText = tempText;
                }
                deleteEventsByTitle(context, subTitle);
                result2 = insertEvent(context, subTitle, subText, signTime, signDays - 1, calendarId);
                i++;
                tempTitle = subTitle;
                tempText = subText;
            }
            result = result2;
        } else {
            // With an empty config, such as the default "[]", a single event is written at
            // 08:00:00 today, with 14 passed as signDays.
            deleteEventsByTitle(context, title);
            Calendar signCal2 = Calendar.getInstance();
            signCal2.set(Calendar.HOUR_OF_DAY, 8);
            signCal2.set(Calendar.MINUTE, 0);
            signCal2.set(Calendar.SECOND, 0);
            result = insertEvent(context, title, text, signCal2.getTime().getTime(), 14, calendarId);
        }
        return result;
    }

    /**
     * Inserts one event and then one reminder row for it. dtstart and dtend are both signTime, so
     * the event has zero length. Returns false for a null context or when either insert returns
     * null. If the reminder insert fails, the event already inserted stays in place.
     */
    private static boolean insertEvent(Context context, String title, String text, long signTime, int signDays, int calendarId) {
        if (context == null) {
            return false;
        }
        Calendar signCal = Calendar.getInstance();
        signCal.setTimeInMillis(signTime);
        long dtstart = signCal.getTime().getTime();
        ContentValues event = new ContentValues();
        event.put("title", title);
        event.put("description", text);
        event.put("calendar_id", calendarId);
        event.put("dtstart", Long.valueOf(dtstart));
        event.put("dtend", Long.valueOf(dtstart));
        event.put("hasAlarm", 1);
        event.put("eventTimezone", "Asia/Shanghai");
        // endCal starts from the current time, not signTime, and is shifted by signDays. Only its
        // yyyyMMdd date, formatted in the device time zone, goes into UNTIL, with the fixed
        // T093000 suffix.
        Calendar endCal = Calendar.getInstance();
        endCal.set(6, endCal.get(6) + signDays);
        Date endDate = endCal.getTime();
        event.put("rrule", "FREQ=DAILY;WKST=SU;UNTIL=" + new SimpleDateFormat("yyyyMMdd").format(endDate) + "T093000");
        Uri eventUri = context.getContentResolver().insert(Uri.parse(eventsUri), event);
        if (eventUri == null) {
            return false;
        }
        long eventId = ContentUris.parseId(eventUri);
        // The reminder row links to the new event through the id parsed from the event URI, with
        // minutes set to 1.
        ContentValues reminders = new ContentValues();
        reminders.put("event_id", Long.valueOf(eventId));
        reminders.put("minutes", 1);
        reminders.put("method", 1);
        return context.getContentResolver().insert(Uri.parse(remindersUri), reminders) != null;
    }

    /**
     * Queries the events with no selection, so matches are not limited to this app's calendar.
     * Every row whose title equals title is deleted by its id. Returns true after a full scan,
     * including when nothing matched or title is empty (then nothing is deleted). Returns false
     * for a null context, a null cursor, a delete returning -1 or an exception. The finally block
     * closes the cursor.
     */
    private static boolean deleteEventsByTitle(Context context, String title) {
        if (context == null) {
            return false;
        }
        Cursor cursor = context.getContentResolver().query(Uri.parse(eventsUri), null, null, null, null);
        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return false;
        }
        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String eventName = cursor.getString(cursor.getColumnIndex("title"));
                    if (!TextUtils.isEmpty(title) && title.equals(eventName)) {
                        int eventId = cursor.getInt(cursor.getColumnIndex("_id"));
                        Uri deleteUri = ContentUris.withAppendedId(Uri.parse(eventsUri), (long) eventId);
                        int rows = context.getContentResolver().delete(deleteUri, null, null);
                        if (rows == -1) {
                            return false;
                        }
                    }
                    cursor.moveToNext();
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();

            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Runs on the caller's thread and deletes only when both permissions are already held.
     * Otherwise it starts a permission request with no callback and returns false, so the caller
     * must call again after the grant.
     */
    public static boolean removeEvents(Activity activity, String title) {
        if (PermissionUtil.hasPermissions(activity, "android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR")) {
            try {
                return deleteEventsByTitle(activity, title);
            } catch (Exception e) {
                e.printStackTrace();

                return false;
            }
        } else {
            PermissionManager.getInstance().requestPermissions(activity, new String[]{"android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR"}, null);
            return false;
        }
    }

    /**
     * Outcome of addEventsAsync: each of its paths calls one of these two methods when a callback
     * is given.
     */
    public interface CalendarCallback {
        void onFailure();

        void onSuccess();
    }
}
