/*
 * Decides whether the splash ad may show, using a config parsed from stored JSON and two
 * SharedPrefs records shaped "millis,count". shouldShow first counts this launch in the day's
 * launch record. It then requires at least number launches, at least interval since the last shown
 * ad (never under 10 seconds) and at most cap shows today. The show record is written only when it
 * answers true. saveExposure stores new JSON and reparses it, and getConfig caches the parsed
 * config in a static field.
 */
package android.shadow.branch.splash.frequency;

import android.text.TextUtils;

import android.shadow.branch.splash.frequency.model.SplashAdConfig;
import com.pelraria.business.common.storage.sp.SharedPrefs;
import com.pelraria.lib.common.b.NumberUtils;
import com.pelraria.lib.common.b.TimeUtils;

import org.json.JSONObject;

/**
 * 开屏广告频次控制： <br>
 * <p>
 * 1) 启动 X次播放广告;       <br>
 * 2) 单日内播放广告最多 Y次； <br>
 * 3) 间隔Z时间播放广告。
 */
public class SplashAdController {
    private static SplashAdConfig config;

    /**
     * 开屏是否显示广告
     */
    public static boolean shouldShow() {
        // The launch is counted before the config check, so every call adds one even when it
        // returns false.
        int numberOfLaunchesForThisAdSession = incrementCount("key_adv_splash_real_time_num");
        SplashAdConfig splashAdConfig = getConfig();
        if (splashAdConfig == null) {
            return false;
        }
        // Example with number 3: the day's first two launches return false, and from the third on
        // the interval and cap checks apply. A number of 0 lets every launch through this gate.
        if (numberOfLaunchesForThisAdSession >= splashAdConfig.getNumber()) {
            String validShowTimeAndNum = SharedPrefs.getString("key_adv_splash_valid_time_num", "");
            long preValidShowTime = 0L;
            // With no record, or a record from an earlier day, this show counts as the day's
            // first.
            int dayShowNum = 1;
            long interval;
            long currentTimeMillis = System.currentTimeMillis();
            if (!TextUtils.isEmpty(validShowTimeAndNum)) {
                String[] pair = validShowTimeAndNum.split(",");
                if (pair.length == 2) {
                    // Long.valueOf throws NumberFormatException if the stored time is not a
                    // number; this method does not catch it.
                    preValidShowTime = Long.valueOf(pair[0]);
                    boolean isToday = TimeUtils.isToday(preValidShowTime);
                    if (!isToday) {
                        dayShowNum = 1;
                    } else {
                        dayShowNum = NumberUtils.toInt(pair[1]);
                        dayShowNum++;
                    }
                }
            }

            interval = splashAdConfig.getInterval();
            // The interval is in milliseconds (parseConfig multiplied seconds by 1000); anything
            // under 10000 is raised to 10000.
            long defMin = 10 * 1000;
            if (interval < defMin) {
                interval = defMin;
            }
            // Example: last show at t, now t+8s, interval 30s gives 8000 < 30000, so false. A
            // stored time later than now skips this check.
            if (preValidShowTime > 0 && currentTimeMillis > preValidShowTime) {
                long intervalTime = currentTimeMillis - preValidShowTime;
                if (intervalTime < interval) {
                    return false;
                }
            }
            // Example with cap 3 and today's record "t,3": dayShowNum becomes 4, which is over 3,
            // so false.
            if (dayShowNum > splashAdConfig.getCap()) {
                return false;
            }
            // Written only on the true path, so refused launches leave the last show time and the
            // daily count unchanged.
            SharedPrefs.putString("key_adv_splash_valid_time_num", currentTimeMillis + "," + dayShowNum);
            return true;
        }
        return false;
    }

    /**
     * 保存曝光信息
     */
    public static void saveExposure(JSONObject dataObject) {
        if (dataObject == null) return;
        SharedPrefs.putString("key_adv_splash_exposure_data", dataObject.toString());
        // parseConfig updates the existing static config in place, so the new limits reach later
        // shouldShow calls.
        config = parseConfig(dataObject.toString());
    }

    public static SplashAdConfig getConfig() {
        if (config != null) {
            return config;
        }
        // With nothing stored or unusable JSON, config stays null and shouldShow returns false.
        // The stored string is then reread on every call until it parses.
        config = parseConfig(SharedPrefs.getString("key_adv_splash_exposure_data", ""));
        return config;
    }

    /**
     * 取出仅保存的开屏配置信息
     */
    private static SplashAdConfig parseConfig(String strData) {
        if (!NumberUtils.isEmpty(strData)) {
            try {
                JSONObject dataObject = new JSONObject(strData);
                String type = dataObject.optString("type");
                int number = dataObject.optInt("number");
                int cap = dataObject.optInt("cap");
                // "interval" arrives in seconds and is kept in milliseconds; for example 30
                // becomes 30000.
                long interval = dataObject.optLong("interval") * 1000;
                // Values apply only with a non-empty type and a positive cap. Otherwise, as on any
                // parse exception, the current config (possibly null) is returned unchanged.
                if (!TextUtils.isEmpty(type) && cap > 0) {
                    if (config == null) {
                        config = new SplashAdConfig();
                    }
                    config.setCap(cap);
                    config.setInterval(interval);
                    config.setNumber(number);
                }
            } catch (Exception e) {

            }
        }
        return config;
    }

    /**
     * 通常会传入一个Sp的key用于计数使用
     */
    private static int incrementCount(String key) {
        if (TextUtils.isEmpty(key)) {
            return 1;
        }
        // Example: a stored "t,4" from today gives 5, while one from an earlier day resets to 1.
        // The saved time is always now, so the record marks the latest launch.
        int count = 1;
        String countAndTime = SharedPrefs.getString(key, "");
        if (!TextUtils.isEmpty(countAndTime)) {
            String[] countArray = countAndTime.split(",");
            long time = Long.valueOf(countArray[0]);
            count = NumberUtils.toInt(countArray[1]);
            count++;
            boolean isToday = TimeUtils.isToday(time);
            if (!isToday) {
                count = 1;
            }
        }
        SharedPrefs.putString(key, System.currentTimeMillis() + "," + count);
        return count;
    }
}
