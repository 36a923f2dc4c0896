/*
 * Turns readings from the shared StepCounter into a running step total and exchanges it with the
 * server. loadStepCount starts the counter and stores the baseline count. Each update adds the
 * change since the last reading to stepNumber and notifies the listener. loadStepData and
 * loadStepJson post to stepDataUrl through postRequest, which throttles and retries once on an
 * empty reply. postStepInfo posts to stepInfoUrl directly. Replies overwrite stepNumber from
 * data.and_step and save data.lastKey, which buildParams sends with the next request. All of this
 * state lives in instance fields with no synchronization.
 */
package com.pelraria.busniess.walk.step;

import android.os.SystemClock;
import android.text.TextUtils;

import com.pelraria.business.ApiConfig;
import com.pelraria.business.app.info.AppSettings;
import com.pelraria.business.common.toast.ToastHelper;
import com.pelraria.business.common.storage.sp.SharedPrefs;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpClient;
import com.pelraria.busniess.nativeh5.dsbridge.JsCallback;
import com.pelraria.busniess.walk.bean.StepInfo;
import com.pelraria.busniess.walk.callback.ResultCallback;
import com.pelraria.busniess.walk.callback.StepChangeListener;
import com.pelraria.busniess.walk.manager.StepCounter;
import com.pelraria.busniess.walk.manager.StepManager;
import com.pelraria.lib.common.b.TimeUtils;
import com.songda.luckystep.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StepReporter {

    // 步数变化回调
    private StepChangeListener valueListener;
    // 是否支持步数传感器
    private boolean sensorSupported = true;
    // 是否拿到过计步数据
    private boolean hasData;
    // 计步传感器数据
    private long cgqDuration;
    /**
     * Seconds since the epoch at the last sensor callback, sent as cgq_ts.
     */
    private long cgqTimestamp;
    //失败次数
    private int failCount = 0;
    //步数
    private int stepNumber = 0;
    // 上次的累积步数
    private int lastStepCount = 0;
    /**
     * Per-URL marker showing that the one retry on an empty reply has been used.
     */
    private HashMap<String, String> requestFlags = new HashMap<>();
    /**
     * Time in milliseconds of the last request postRequest actually sent, used for the 1000 ms
     * throttle.
     */
    private long lastRequestTime;

    /**
     * 计步器可用时设置步数监听
     */
    public void bindIfWalking(StepChangeListener listener) {
        // The listener is set only when the counter has a step sensor; otherwise any earlier
        // listener is left in place.
        StepCounter counter = StepCounter.getInstance();
        if (counter.hasStepSensor()) {
            setValueListener(listener);
        }
    }

    /**
     * 加载相关配置，开启步数统计
     */
    public void loadStepCount(final StepManager.InitCallback callback) {
        // Once onUnavailable has raised failCount to 4, later calls fail at once without starting
        // the counter; nothing in this class resets failCount.
        if (failCount > 3) {
            if (callback != null)
                callback.onResult(false);
            return;
        }
        // 获取步数基准值
        StepCounter counter = StepCounter.getInstance();
        counter.start(new StepCounter.StepListener() {
            @Override
            public void onStepStart(StepInfo info) {
                // 上次的计步器步数
                lastStepCount = info.stepCount;
                cgqDuration = info.duration;
                // Whole seconds, to match the cgq_ts format.
                cgqTimestamp = System.currentTimeMillis() / 1000;
                hasData = true;
                if (callback != null)
                    callback.onResult(true);
            }

            // Each unavailability report raises failCount, which the check at the start of
            // loadStepCount uses.
            @Override
            public void onUnavailable() {
                // 计步器不可用
                failCount++;
                if (callback != null)
                    callback.onResult(false);
            }

            @Override
            public void onStepUpdate(StepInfo info) {
                cgqDuration = info.duration;
                cgqTimestamp = System.currentTimeMillis() / 1000;
                // 当前的计步器步数
                int nowStepCount = info.stepCount;
                // Adds only the growth since the last reading, so a stepNumber set from the server
                // is kept and extended. For example, stepNumber 1000, lastStepCount 500 and a new
                // count of 520 give 1020. If the count goes down, stepNumber goes down too.
                stepNumber += nowStepCount - lastStepCount;
                lastStepCount = nowStepCount;
                hasData = true;
                if (valueListener != null) {
                    valueListener.onChanged("stepNumber", stepNumber);
                }
            }
        });
    }

    /**
     * 加载最新步数数据
     */
    public void loadStepData(final StepManager.ResponseCallback callback) {
        loadJsonData(new ResultCallback() {
            @Override
            public void onResult(String result) {
                // Only a non-empty result is parsed, but the callback still gets the raw result,
                // including null after a throttle or failure.
                if (!TextUtils.isEmpty(result))
                    parseStepNumber(result);
                if (callback != null)
                    callback.onResponse(result);
            }
        });
    }

    /**
     * 加载步数数据并以JSON对象回调
     */
    public void loadStepJson(final JsCallback callback) {
        loadJsonData(new ResultCallback() {
            @Override
            public void onResult(String result) {
                // A null or empty result, or JSON that fails to parse, never reaches the
                // JsCallback, so it gets no call in those cases.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject object = new JSONObject(result);
                        if (callback != null) {
                            callback.onSuccess(object);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void loadJsonData(ResultCallback resultCallback) {
        String url = ApiConfig.stepDataUrl;
        Map<String, String> requestParams = buildParams();
        // Clearing the marker gives this load its own single retry in postRequest.
        requestFlags.remove(url);
        postRequest(url, requestParams, resultCallback);
    }

    /**
     * 上传当前步数
     */
    private void postStepInfo() {
        // Does nothing when logged out; the onFailure handler below is empty, so upload errors
        // pass without notice.
        if (!AppSettings.isLoggedIn()) {
            return;
        }
        Map<String, String> requestParams = buildParams();
        // Calls HttpClient directly, so this upload skips the throttle and retry in postRequest.
        HttpClient.postParams(ApiConfig.stepInfoUrl, requestParams, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    saveLastKey(result);
                    parseStepNumber(result);
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    public void reportSteps() {
        postStepInfo();
    }

    private Map<String, String> buildParams() {
        // Seconds since device boot from elapsedRealtime; info sends the raw counter value
        // lastStepCount, not stepNumber.
        long duration = SystemClock.elapsedRealtime() / 1000;
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("duration", "" + duration);
        requestParams.put("info", "" + lastStepCount);
        requestParams.put("lt", AppSettings.getLoginToken());
        requestParams.putAll(AppSettings.getHeaderParams());
        // 传感器相关的数据
        requestParams.put("cgq_duration", String.valueOf(cgqDuration));
        requestParams.put("cgq_ts", String.valueOf(cgqTimestamp));
        // "1" only when sensorSupported is false.
        requestParams.put("un_support_sensor", sensorSupported ? "0" : "1");
        // 添加时区信息
        requestParams.put("time_zone", TimeUtils.getTimeZoneOffset());

        // Sends back the key saved by saveLastKey from an earlier reply, and leaves it out when
        // empty.
        String lastKey = SharedPrefs.getString("step_interface_lastkey", "");
        if (!TextUtils.isEmpty(lastKey)) {
            requestParams.put("lastKey", lastKey);
        }

        return requestParams;
    }

    private void postRequest(final String url, final Map<String, String> params, final ResultCallback callback) {
        // A call within 1000 ms of the last sent request gets null at once. For example, if the
        // last request went at t=5000, a call at 5800 returns null and one at 6001 is sent. The
        // retry below also passes this check, so an empty reply that arrives within 1000 ms ends
        // with null.
        if (System.currentTimeMillis() - lastRequestTime <= 1000) {
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }
        lastRequestTime = System.currentTimeMillis();
        HttpClient.postParamsWithType(url, params, 1, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // On an empty reply with no marker, sets the marker and sends once more. A second
                // empty reply takes the else branch, where saveLastKey fails to parse it, catches
                // the error and passes the empty string on.
                if (TextUtils.isEmpty(result) && TextUtils.isEmpty(requestFlags.get(url))) {
                    requestFlags.put(url, "url_request_already");
                    postRequest(url, params, callback);
                } else {
                    saveLastKey(result);
                    if (callback != null) {
                        callback.onResult(result);
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                // Shows a network error toast and delivers null.
                ToastHelper.showResId(R.string.network_error);
                if (callback != null) {
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * 解析返回的json数据
     */
    private void parseStepNumber(String result) {
        try {
            JSONObject object = new JSONObject(result);
            JSONObject jsonObject = object.optJSONObject("data");
            if (jsonObject != null) {
                // optInt gives 0 when and_step is missing, so such a reply resets stepNumber to 0.
                stepNumber = jsonObject.optInt("and_step");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveLastKey(String result) {
        try {
            JSONObject object = new JSONObject(result);
            JSONObject jsonObject = object.optJSONObject("data");
            if (jsonObject != null) {
                // optString gives "" when lastKey is missing, so an empty key is stored and
                // buildParams then leaves it out.
                SharedPrefs.putString("step_interface_lastkey", jsonObject.optString("lastKey"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setValueListener(StepChangeListener valueListener) {
        this.valueListener = valueListener;
    }

    /**
     * True after the first onStepStart or onStepUpdate; nothing here sets it back to false.
     */
    public boolean hasStepData() {
        return hasData;
    }
}
