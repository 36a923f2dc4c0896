/*
 * Checks that CalendarReminder adds a sign-in reminder through the calendar content provider and
 * removes it again. FakeCalendarProvider is registered under the calendar authority and keeps one
 * in-memory list of rows per table, named by the URI's first path segment; the test reads those
 * static lists directly to see what was written. With both calendar permissions granted, the test
 * adds the reminder, waits for its callback, checks one calendar, the event title and one
 * reminder, then removes it.
 */
package com.pelraria.common.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CalendarReminderTest {

    /** The device's calendar provider: its tables (calendars, events, reminders) kept in memory, empty at each set-up. */
    public static class FakeCalendarProvider extends ContentProvider {
        /**
         * Static so the test can read the rows that provider instances wrote; setUp clears it.
         */
        public static final Map<String, List<ContentValues>> tables = new HashMap<>();

        public static void setUp() {
            tables.clear();
            // Registered for authority com.android.calendar, so the app's resolver calls to that
            // authority land in this provider.
            Robolectric.setupContentProvider(FakeCalendarProvider.class, "com.android.calendar");
        }

        private List<ContentValues> table(Uri uri) {
            String name = uri.getPathSegments().get(0);
            if (!tables.containsKey(name)) {
                tables.put(name, new ArrayList<ContentValues>());
            }
            return tables.get(name);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            List<ContentValues> rows = table(uri);
            ContentValues row = new ContentValues(values);
            // Ids start at 1 and follow the row count: the first row inserted gets 1, the second
            // 2.
            row.put("_id", rows.size() + 1);
            rows.add(row);
            // A query string on the insert URI is dropped before the id is appended, so
            // .../calendars?x=y returns .../calendars/1.
            return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Projection, selection and sort order are ignored: every row of the table is returned
            // with these three columns, null where a row lacks a value.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "account_name", "title"});
            for (ContentValues row : table(uri)) {
                cursor.addRow(new Object[]{row.get("_id"), row.get("account_name"), row.get("title")});
            }
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // The id is the last path segment; rows with that _id are removed and the number
            // removed is returned, 0 when none matched.
            long id = ContentUris.parseId(uri);
            int before = table(uri).size();
            table(uri).removeIf(row -> row.getAsLong("_id") == id);
            return before - table(uri).size();
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    @Test
    public void signInReminderIsAddedToItsOwnCalendarAndRemoved() throws Exception {
        FakeCalendarProvider.setUp();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        final String[] outcome = new String[1];

        CalendarReminder.addReminder(activity, new CalendarHelper.CalendarCallback() {
            @Override
            public void onFailure() {
                outcome[0] = "failure";
            }

            @Override
            public void onSuccess() {
                outcome[0] = "success";
            }
        });
        // Waits up to 100 × 20 ms, two seconds of real time, and stops as soon as either callback
        // has set the outcome.
        for (int i = 0; i < 100 && outcome[0] == null; i++) {
            Thread.sleep(20);
        }

        assertEquals("success", outcome[0]);
        assertEquals(1, FakeCalendarProvider.tables.get("calendars").size());
        assertEquals(CalendarReminder.calendarTitle, FakeCalendarProvider.tables.get("events").get(0).getAsString("title"));
        assertEquals(1, FakeCalendarProvider.tables.get("reminders").size());

        assertTrue(CalendarReminder.removeReminder(activity));
        assertTrue(FakeCalendarProvider.tables.get("events").isEmpty());
    }
}
