/*
 * Keeps one process-wide copy of the walking data (current step count, reward milestones, lucky
 * bubbles, today's summary and the daily goal), filled by parsing server JSON. loadStepData checks
 * login, has the StepReporter make sure a step count exists, then fetches the payload and passes
 * it to handleStepData, which stores the parsed values and answers through a StepDataCallback.
 * Step updates reach onChanged from the reporter and are forwarded to the registered listeners.
 * requestReward posts a claim, replaces the milestone list from the reply and adds the earned
 * coins to the CoinManager balance. The getters return whatever the last parse stored, so the
 * lists and summary are null until a load stores them.
 */
package com.pelraria.busniess.walk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.pelraria.business.ApiConfig;
import com.pelraria.business.app.event2.AppEventManager;
import com.pelraria.business.app.info.AppSettings;
import com.pelraria.business.common.coin.CoinManager;
import com.pelraria.business.common.toast.ToastHelper;
import com.pelraria.business.common.storage.sp.SharedPrefs;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpClient;
import com.pelraria.busniess.nativeh5.dsbridge.JsCallback;
import com.pelraria.busniess.walk.callback.StepChangeListener;
import com.pelraria.busniess.walk.step.StepReporter;
import com.pelraria.busniess.walk.view.bean.LuckBubbleItem;
import com.pelraria.busniess.walk.view.bean.StepRewardItem;
import com.pelraria.busniess.walk.view.bean.TodayStepData;
import com.songda.luckystep.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 步数奖励管理类
 *
 */
public class StepManager implements StepChangeListener {

    /**
     * Created lazily by getInstance, using double-checked locking on the class.
     */
    private static StepManager mStepManager;
    private StepReporter stepDataLoader;
    private int mStep;//当前步数
    /**
     * Daily goal that handleStepData never lets fall below 6000, the starting value too.
     */
    private int targetStep = 6000;
    private StepChangeListener mStepChangeListener;
    private StepReachListener mStepReachListener;
    /**
     * Milestones from the last parse, replaced by both handleStepData and a successful
     * requestReward; null when the payload has no step array.
     */
    private List<StepRewardItem> mStepList;

    private List<LuckBubbleItem> mLuckBubbleItems;
    private TodayStepData todayStepData;

    private StepManager() {
        stepDataLoader = new StepReporter();
        // Registers this instance with the reporter so that step updates can reach onChanged.
        stepDataLoader.bindIfWalking(this);
    }

    public static StepManager getInstance() {
        if (mStepManager == null) {
            synchronized (StepManager.class) {
                if (mStepManager == null) {
                    mStepManager = new StepManager();
                }
            }
        }
        return mStepManager;
    }

    @Override
    public void onChanged(String step, int iStep) {
        // Stored before notifying, so a listener that calls getCurrentStep already sees the new
        // count.
        mStep = iStep;
        if (mStepChangeListener != null) {
            mStepChangeListener.onChanged(step, iStep);
        }
        // Nothing fires before the first load, because mStepList is still null then.
        if (mStepReachListener != null && mStepList != null) {
            for (StepRewardItem mStepRewardItem : mStepList) {
                // A milestone counts as reached when it is unclaimed (got 0) and the count is at
                // or above its step value; the listener fires once per such milestone, e.g. at
                // 5000 steps with unclaimed 1000 and 3000 milestones it is called twice.
                if (mStepRewardItem.getCount() == 0 && iStep >= mStepRewardItem.getHeight()) {
                    mStepReachListener.onStepReached();
                }
            }
        }
    }

    /**
     * 设置步数变化监听
     *
     * @param stepChangeListener
     */
    public void setStepChangeListener(StepChangeListener stepChangeListener) {
        this.mStepChangeListener = stepChangeListener;
    }

    /**
     * 加载步数数据
     *
     * @param context
     * @param callback
     */
    public void loadStepData(Context context, final StepDataCallback callback) {
        // 检查登录状态
        if (!AppSettings.isLoggedIn()) {
            // Without login, failure is reported and the reporter is never asked for data.
            if (callback != null) {
                callback.onError();
            }
            return;
        }

        // 加载步数数据
        if (stepDataLoader.hasStepData()) {
            // 已有步数数据，直接请求奖励数据
            stepDataLoader.loadStepData(new ResponseCallback() {
                @Override
                public void onResponse(String response) {
                    handleStepData(response, callback);
                }
            });
        } else {
            // 先初始化步数，再请求数据
            stepDataLoader.loadStepCount(new InitCallback() {
                @Override
                public void onResult(boolean success) {
                    // The success flag is ignored, so a failed count initialisation still goes on
                    // to the data request and handleStepData.
                    stepDataLoader.loadStepData(new ResponseCallback() {
                        @Override
                        public void onResponse(String response) {
                            handleStepData(response, callback);
                        }
                    });
                }
            });
        }
    }

    public void setBridge(JsCallback jsCallback) {
        // Only forwards the bridge callback to the reporter; nothing is stored here.
        stepDataLoader.loadStepJson(jsCallback);
    }

    /**
     * 同步步数
     */
    public void refresh() {
        stepDataLoader.reportSteps();
    }

    /**
     * 领取步数奖励
     */
    public void claimReward(boolean reward, RewardListener rewardListener) {
        // The flag only chooses the type string sent to the server: "5d" when true, "5" otherwise.
        requestReward(reward ? "5d" : "5", rewardListener);
    }

    /**
     * 领取气泡奖励
     */
    public void requestReward(String type, final RewardListener rewardListener) {
        // With no listener no request is sent, since both outcomes are reported only through it.
        if (rewardListener == null) {
            return;
        }
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("lt", AppSettings.getLoginToken());
        // A null or empty type is left out of the form instead of being sent blank.
        if (!TextUtils.isEmpty(type)) {
            dataMap.put("type", type);
        }
        dataMap.put("support_lbmt", "1");
        HttpClient.postParams(ApiConfig.REWARD_URL, dataMap, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                int coin = 0;
                boolean startAni = false;
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Only code "0" with a data object counts as success; any other code, a
                        // missing data object or a parse exception ends on the failure path with
                        // coin still 0.
                        if ("0".equals(jsonObject.optString("code"))) {
                            JSONObject json = jsonObject.optJSONObject("data");
                            if (json != null) {
                                // 获得的金币数
                                coin = json.optInt("coin");
                                // The reply carries the refreshed milestones, so later onChanged
                                // checks use the server's claimed state.
                                mStepList = parseStepList(json);
                                CoinManager coinManager = CoinManager.getInstance();
                                int rest = coinManager.getBalance();
                                // The new total is the local balance plus the earned coins; no
                                // balance from the reply is read.
                                rest += coin;
                                DecimalFormat decimalFormat = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
                                // Cash is the coin total over 10000, formatted to two decimals
                                // with US symbols so that parseDouble reads the period in any
                                // locale; e.g. 12345 coins gives "1.23", then 1.23.
                                double cash = Double.parseDouble(decimalFormat.format(1.0 * rest / 10000.0));
                                coinManager.setBalance(cash, rest);
                                startAni = true;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // startAni is set only after the balance update, so success is reported only when
                // the coins were credited locally.
                if (startAni) {
                    rewardListener.onRewardSuccess(coin);
                } else {
                    rewardListener.onRewardFailed();
                    ToastHelper.showResId(R.string.home_walk_reward_error_tips);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // A network failure shows two toasts in turn, the reward error and then the
                // network error.
                rewardListener.onRewardFailed();
                ToastHelper.showResId(R.string.home_walk_reward_error_tips);
                ToastHelper.showResId(R.string.network_error);
            }
        });
    }

    /**
     * 处理步数数据
     */
    private void handleStepData(String response, StepDataCallback callback) {
        // With a non-null callback, exactly one of onIllegal, onSuccess or onError is called; with
        // a null callback none is.
        boolean isSuccess = false;
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject rewardJsonObject = new JSONObject(response);
                // 错误码为0表示成功
                if ("0".equals(rewardJsonObject.optString("code"))) {
                    JSONObject dataObj = rewardJsonObject.optJSONObject("data");
                    if (dataObj != null) {
                        // 检查illegal字段，为1则回调onIllegal
                        String illegal = dataObj.optString("illegal");
                        // An illegal payload stops here, so the stored lists, step count and goal
                        // keep their earlier values.
                        if ("1".equals(illegal)) {
                            if (callback != null) {
                                callback.onIllegal();
                                isSuccess = true;
                            }
                        } else {
                            // 正常处理数据
                            mStepList = parseStepList(dataObj);
                            mLuckBubbleItems = parseBubbles(dataObj);
                            todayStepData = parseTodayData(dataObj);
                            mStep = dataObj.optInt("and_step");
                            targetStep = dataObj.optInt("goal");
                            // E.g. goal 4000, or absent (0), becomes 6000, while 8000 stays 8000.
                            targetStep = targetStep < 6000 ? 6000 : targetStep;
                            if (callback != null) {
                                callback.onSuccess();
                                isSuccess = true;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!isSuccess && callback != null) {
            callback.onError();
        }
    }

    /**
     * 解析今日步数数据
     */
    private TodayStepData parseTodayData(JSONObject dataObj) {
        // Always returns an object; its fields are only set when today_data is present.
        TodayStepData todayStepData = new TodayStepData();
        JSONObject todayJson = dataObj.optJSONObject("today_data");
        if (todayJson != null) {
            todayStepData.setTitle(todayJson.optString("calorie"));
            todayStepData.setSubtitle(todayJson.optString("distance"));
            todayStepData.setDetail(todayJson.optString("step_time"));
        }
        return todayStepData;
    }

    /**
     * 解析步子数据
     */
    private List<StepRewardItem> parseStepList(JSONObject dataObj) {
        JSONArray strJson = dataObj.optJSONArray("step");
        // A missing or empty array gives null rather than an empty list, which onChanged allows
        // for.
        if (strJson == null || strJson.length() <= 0) {
            return null;
        }
        List<StepRewardItem> waterDrop = new ArrayList<>();
        for (int i = 0; i < strJson.length(); i++) {
            // Entries must be objects: a non-object element gives null here and the reads below
            // throw, which the caller's catch turns into its failure path.
            JSONObject box = strJson.optJSONObject(i);
            StepRewardItem stepRewardItem = new StepRewardItem();
            stepRewardItem.setWidth(box.optInt("gold"));
            stepRewardItem.setHeight(box.optInt("step"));
            stepRewardItem.setCount(box.optInt("got"));
            stepRewardItem.setScale(box.optLong("position_rate"));
            waterDrop.add(stepRewardItem);
        }
        return waterDrop;
    }

    /**
     * 解析气泡数据
     */
    private List<LuckBubbleItem> parseBubbles(JSONObject dataObj) {
        // Unlike parseStepList, this always returns a list, empty when luck_bubble is missing or
        // empty.
        List<LuckBubbleItem> luckBubbleItems = new ArrayList<>();
        JSONArray bubbles = dataObj.optJSONArray("luck_bubble");
        if (bubbles != null && bubbles.length() > 0) {
            for (int i = 0; i < bubbles.length(); i++) {
                JSONObject bubble = bubbles.optJSONObject(i);
                LuckBubbleItem luckBubbleItem = new LuckBubbleItem();
                // BubbleView reads height back as the coin amount and width as the bubble type.
                luckBubbleItem.setHeight(bubble.optInt("coin"));
                luckBubbleItem.width(bubble.optInt("type"));
                luckBubbleItem.setVisible(bubble.optBoolean("display"));
                luckBubbleItems.add(luckBubbleItem);
            }
        }
        return luckBubbleItems;
    }

    public int getCurrentStep() {
        return mStep;
    }

    public TodayStepData getTodayData() {
        return todayStepData;
    }

    /**
     * 保存目标步数
     */
    public void saveTargetStep(String text) {
        // Null or empty text is ignored; otherwise the value is saved under a key suffixed with
        // the account user id, so each account keeps its own, and the same text is posted as an
        // app event.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        SharedPrefs.putString("key_target_step" + AppSettings.getAccountUserId(), text);
        AppEventManager.getInstance().postEvent(15, text);
    }

    public void setStepReachListener(StepReachListener stepReachListener) {
        this.mStepReachListener = stepReachListener;
    }

    public List<StepRewardItem> getStepRewardList() {
        return mStepList;
    }

    public List<LuckBubbleItem> getBubbleList() {
        return mLuckBubbleItems;
    }

    public interface StepReachListener {
        void onStepReached();
    }

    public interface StepDataCallback {
        void onSuccess();

        void onError();

        void onIllegal();
    }

    public interface RewardListener {
        void onRewardSuccess(int coinAmount);

        void onRewardFailed();
    }

    public interface InitCallback {
        void onResult(boolean success);
    }

    public interface ResponseCallback {
        void onResponse(String response);
    }
}
