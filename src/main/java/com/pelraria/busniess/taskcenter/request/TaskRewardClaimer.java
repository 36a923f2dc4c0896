/*
 * Posts a claim for one task and, when the response has code "0", adds the returned bonus to the
 * locally held coin balance before passing the task's new counts to the TaskDetailCallback. Every
 * other outcome, including a parse error, ends in onFailed.
 */
package com.pelraria.busniess.taskcenter.request;

import android.text.TextUtils;

import com.pelraria.business.ApiConfig;
import com.pelraria.business.app.info.AppSettings;
import com.pelraria.business.common.coin.CoinManager;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpClient;
import com.pelraria.busniess.taskcenter.callback.TaskDetailCallback;
import com.pelraria.lib.common.b.NumberUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 任务奖励
 */
public class TaskRewardClaimer {

    public static void claimReward(final String taskId, final TaskDetailCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("lt", AppSettings.getLoginToken());
        params.put("task_id", taskId);

        HttpClient.postParams(ApiConfig.A, params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    if (!TextUtils.isEmpty(response)) {
                        JSONObject root = new JSONObject(response);
                        if ("0".equals(root.optString("code"))) {
                            JSONObject data = root.optJSONObject("data");
                            // A response without data throws here and is reported as a failure by
                            // the catch.
                            int todayFood = data.optInt("food", 0);
                            int todayFoodAll = data.optInt("all_food", 0);
                            String bonus = data.optString("bonus");
                            int total = data.optInt("total", 0);
                            int num = data.optInt("num", 0);

                            // The new balance is worked out on the client: current coins plus the
                            // parsed bonus.
                            int galCount = CoinManager.getInstance().getBalance();
                            galCount += NumberUtils.parseInt(bonus);
                            // Locale.US keeps the decimal separator a dot, so Double.parseDouble
                            // can read the formatted text back.
                            DecimalFormat decimalFormat = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
                            // Coins convert at 10000 per unit, kept to two decimals: 12345 coins
                            // give 1.2345, formatted as "1.23".
                            double yuan = galCount * 1.0 / 10000;
                            yuan = Double.parseDouble(decimalFormat.format(yuan));
                            CoinManager.getInstance().setBalance(yuan, galCount);

                            if (callback != null) {
                                callback.onSuccess(taskId, bonus, total, num, todayFood, todayFoodAll);
                            }
                            // Returning here keeps a success from also reaching onFailed below.
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (callback != null) {
                    callback.onFailed();
                }
            }

            @Override
            public void onFailure(String error) {
                if (callback != null) {
                    callback.onFailed();
                }
            }
        });
    }
}
