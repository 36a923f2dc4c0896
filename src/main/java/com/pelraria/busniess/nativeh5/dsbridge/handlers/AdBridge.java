/*
 * Exposes ad calls to the page's script as @JavascriptInterface methods that take a JSON request
 * with its arguments under "params". Only the reward video and the reward dialog do work here.
 * videoAsync passes a game type to showRewardVideo, which loads a video and reports a numeric
 * "code". dialogAsync shows a reward dialog and reports which way it closed. Every reply goes
 * through the callback's onSuccess with a "code" field, never onFailure, so the page must branch
 * on the code value.
 */
package com.pelraria.busniess.nativeh5.dsbridge.handlers;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.pelraria.business.common.toast.ToastHelper;
import com.pelraria.busniess.nativeh5.dsbridge.JsCallback;
import com.pelraria.busniess.polling.verify.VerifyCodeSwitch;
import com.pelraria.common.view.widget.dialog.reward.RewardConfig;
import com.pelraria.common.view.widget.dialog.reward.RewardDialogListener;
import com.songda.luckystep.R;
import com.fenvenex.shadow.mediation.callback.RewardListener;
import com.fenvenex.shadow.mediation.source.ReadyFlag;
import com.fenvenex.shadow.mediation.source.RewardVideoError;

import android.shadow.branch.popcash.PopCashLoader;
import android.shadow.branch.rewardvideo.RewardVideoLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 广告相关处理
 */
public class AdBridge {

    /**
     * Host activity that the reward video loader and the reward dialog are shown on; it is set
     * once in the constructor.
     */
    private Activity activity;

    public AdBridge(Activity activity, WebView webView) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void loadAd(JSONObject jsonObject) {

    }

    @JavascriptInterface
    public JSONObject imageSync(JSONObject jsonObject) {
        return new JSONObject();
    }

    @JavascriptInterface
    public void handleExposure(JSONObject jsonObject) {
    }

    @JavascriptInterface
    public void handleClick(JSONObject jsonObject) {
    }

    @JavascriptInterface
    public void handleExposureAsync(JSONObject jsonObject, JsCallback callback) {
    }

    @JavascriptInterface
    public void handleClickAsync(JSONObject jsonObject, JsCallback callback) {
    }

    @JavascriptInterface
    public void videoAsync(JSONObject jsonObject, JsCallback callback) {
        // Precondition: the request must carry a "params" object, because optJSONObject returns
        // null without it and the next optString call would throw a NullPointerException.
        JSONObject params = jsonObject.optJSONObject("params");
        String slotId = params.optString("position");
        final String gametype = params.optString("gametype");
        // A missing or empty gametype never reaches the loader. The user sees a toast instead, and
        // the callback is not invoked, so the page gets no reply.
        if (!TextUtils.isEmpty(gametype)) {
            showRewardVideo(gametype, callback);
        } else {
            ToastHelper.showResId(R.string.ad_slot_not_support);
        }
    }

    @JavascriptInterface
    public void dialogAsync(JSONObject jsonObject, JsCallback callback) {
        JSONObject params = jsonObject.optJSONObject("params");
        String slotId = params.optString("position");
        // Absent numbers read as 0 through optInt and optDouble. isDouble is true only when
        // "double" is the exact string "1", so a value such as "true" or a missing key leaves it
        // false.
        RewardConfig rewardConfig = new RewardConfig();
        rewardConfig.gold = params.optInt("gold");
        rewardConfig.totalCoin = params.optInt("total_coin");
        rewardConfig.total = params.optDouble("total");
        rewardConfig.desc = params.optString("desc");
        rewardConfig.isDouble = "1".equals(params.optString("double"));
        rewardConfig.gameType = params.optString("gametype");
        PopCashLoader.show(activity, rewardConfig, new RewardDialogListener() {

            // The dialog's two exits map to codes: a dismiss reports 0 and a confirm (below)
            // reports 1, both through onSuccess.
            @Override
            public void onDismiss() {
                JSONObject jsonObject = new JSONObject();
                putResult(jsonObject, "code", 0);
                callback.onSuccess(jsonObject);
            }

            @Override
            public void onConfirm() {
                JSONObject jsonObject = new JSONObject();
                putResult(jsonObject, "code", 1);
                callback.onSuccess(jsonObject);
            }
        });
    }

    /**
     * Puts one value into a result object and swallows JSONException, so callers can build replies
     * without their own try block. If the put fails, the key is simply absent from the reply.
     */
    private static <T> void putResult(JSONObject jsonObject, String key, T value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Codes sent to the page: 0 when the verify-code switch is on or the video reports ready, -2
     * when loading succeeded but the ready flag is false, and -1 when loading failed.
     */
    private void showRewardVideo(final String gametype, final JsCallback callback) {
        // With the switch on, the loader is skipped and the page gets code 0 at once, the same
        // code as a ready video.
        if (VerifyCodeSwitch.isVerifyCodeEnabled()) {
            JSONObject result = new JSONObject();
            putResult(result, "code", 0);
            callback.onSuccess(result);
            return;
        }
        RewardVideoLoader.load(activity, gametype, new RewardListener() {
            @Override
            public void onSuccess(ReadyFlag readyFlag) {
                JSONObject result = new JSONObject();
                if (readyFlag.isReady()) {
                    putResult(result, "code", 0);
                    callback.onSuccess(result);
                } else {
                    putResult(result, "code", -2);
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailed(RewardVideoError error) {
                JSONObject result = new JSONObject();
                putResult(result, "code", -1);
                callback.onSuccess(result);
            }
        });
    }
}
