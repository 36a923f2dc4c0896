/*
 * Handles taps on notifications. It reads the tap intent's action and its JSON payload, which
 * carries "go_where" and "url", then collapses the notification shade and hands the target to
 * AppLauncher.launchWithTarget. Only the two listed actions are acted on; any other action is
 * ignored.
 */
package com.pelraria.common.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.pelraria.business.report.EventReporter;
import com.pelraria.common.calendar.StepPushNotifier;

import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * NotificationClickHandler — handles taps on status-bar notifications.
 */
public class NotificationClickHandler {

    /**
     * Parse the incoming intent extracted from a notification tap and dispatch to the
     * appropriate screen.
     */
    public static void handleNotificationIntent(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }

        String action = intent.getAction();
        intent.getLongExtra("key_push_send_time", 0L);
        String rawParams = intent.getStringExtra("key_push_data");

        String url = "";
        String gowhere = "";
        // If parsing throws for any reason, both values stay empty. optString returns "" for a
        // missing key, so routing then falls back to home or the walk page.
        try {
            JSONObject obj = new JSONObject(rawParams);
            gowhere = obj.optString("go_where");
            url = obj.optString("url");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // After routing, the step notification is shown again by calling showStepNotification with
        // true.
        if ("action_left_click".equals(action)) {
            collapseStatusBar(context);
            AppLauncher.launchWithTarget(context, url, gowhere);
            StepPushNotifier.showStepNotification(context, true);
        } else if ("action_stepcounter_notify_click".equals(action)) {
            EventReporter.report("1800001",
                    "entry", "", "", "", "click");
            collapseStatusBar(context);
            // Hard-codes gowhere "2": the walk page when MainActivity is running, otherwise home.
            AppLauncher.launchWithTarget(context, "", "2");
        }
    }

    /** Collapse the notification shade via reflection (undocumented API). */
    public static void collapseStatusBar(Context context) {
        // Uses reflection because StatusBarManager is not public API. The method is "collapse" up
        // to API level 16 and "collapsePanels" after that. Any failure is caught and printed, so
        // the caller goes on to launch regardless.
        try {
            Object statusBarManager = context.getSystemService("statusbar");
            if (statusBarManager == null) return;
            Class<?> clazz = Class.forName("android.app.StatusBarManager");
            Method m;
            if (Build.VERSION.SDK_INT <= 16) {
                m = clazz.getMethod("collapse");
            } else {
                m = clazz.getMethod("collapsePanels");
            }
            m.setAccessible(true);
            m.invoke(statusBarManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
