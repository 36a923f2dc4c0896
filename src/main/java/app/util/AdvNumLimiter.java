/*
 * Tracks how many ads each account has been shown today and answers whether a daily limit has been
 * passed. Both methods compare a stored day string with today's date formatted as yyyyMMdd.
 * recordAdShown wipes the stored counts when the days differ. canShowToday treats a stale day as
 * zero shows. Counts live in a JSON string under "ad_num_value", keyed by the unwrapped account
 * id.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.fenvenex.shadow.base.AppEnvironment;
import com.fenvenex.shadow.base.DelegatingEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

// Keeps a per-day JSON map of ad counts keyed by id; the map is reset when the day changes.
public class AdvNumLimiter {

    public static void recordAdShown() {
        AppEnvironment env = DelegatingEnvironment.getInstance();
        Context ctx = env.getContext();
        String sDay = env.getStringPref(ctx, "ad_num_current_day", "");
        String today = todayDate();
        // On a new day the old counts are cleared before reading, so the increment below starts
        // from 0.
        if (today == null || !today.equals(sDay)) {
            env.putStringPref(ctx, "ad_num_current_day", today);
            env.putStringPref(ctx, "ad_num_value", "");
        }
        String strValue = env.getStringPref(ctx, "ad_num_value", "");
        try {
            JSONObject json;
            if (TextUtils.isEmpty(strValue)) {
                json = new JSONObject();
            } else {
                json = new JSONObject(strValue);
            }
            String accId = DelegatingEnvironment.getInstance().unwrapValue(CommonParams.getAccId());
            // optInt yields 0 for a missing id, so the first show of the day stores 1; a stored 2
            // becomes 3.
            int num = json.optInt(accId);
            json.put(accId, num + 1);
            env.putStringPref(ctx, "ad_num_value", json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean canShowToday(int numLimit) {
        AppEnvironment env = DelegatingEnvironment.getInstance();
        Context ctx = env.getContext();
        String sDay = env.getStringPref(ctx, "ad_num_current_day", "");
        String today = todayDate();
        // A different day, no stored day or an empty map all allow showing.
        if (today != null && today.equals(sDay)) {
            String strValue = env.getStringPref(ctx, "ad_num_value", "");
            if (!TextUtils.isEmpty(strValue)) {
                try {
                    String accId = DelegatingEnvironment.getInstance().unwrapValue(CommonParams.getAccId());
                    JSONObject json;
                    json = new JSONObject(strValue);
                    int num = json.optInt(accId);
                    // The test is strictly greater: with numLimit 3, a stored count of 3 still
                    // returns true, and only 4 or more returns false.
                    if (num > numLimit) {
                        return false;
                    }
                } catch (Exception e) {
                    // Stored JSON that cannot be parsed falls back to allowing the show.
                    e.printStackTrace();
                    return true;
                }
            }
        }
        return true;
    }

    private static String todayDate() {
        // Uses the default locale and time zone, so the day boundary follows the device settings.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        return format.format(new Date());
    }

}
