/*
 * Keeps a process-wide, insertion-ordered list of activities so other code can ask which one was
 * added last or whether a class is present. Entries leave only through removeActivity, so each
 * addActivity needs a matching removal or the static list keeps holding that activity.
 */
package com.pelraria.business.app.event2;

import android.app.Activity;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {

    /**
     * Static and unsynchronized; the last element is what getTopActivity treats as the top.
     */
    private static List<Activity> activities = new ArrayList<>();

    /**
     * 添加Activity
     */
    public static void addActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // Skipping duplicates means adding an activity again does not move it to the top.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * 移除Activity
     */
    public static void removeActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        if (activities.contains(activity)) {
            activities.remove(activity);
        }
    }

    /**
     * 获取顶层Activity
     */
    public static Activity getTopActivity() {
        if (activities.size() == 0) {
            return null;
        } else {
            return activities.get(activities.size() - 1);
        }
    }

    /**
     * 是否顶层Activity
     */
    public static boolean isTopActivity(Activity activity) {
        Activity topActivity = getTopActivity();
        return topActivity != null && activity == topActivity;
    }

    /**
     * 是否包含某页面
     */
    public static boolean containsActivity(String clsPath) {
        if (!TextUtils.isEmpty(clsPath) && activities != null) {
            for (Activity activity : activities) {
                // Anonymous and local classes have a null canonical name, so they never match
                // here.
                if (clsPath.equals(activity.getClass().getCanonicalName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
