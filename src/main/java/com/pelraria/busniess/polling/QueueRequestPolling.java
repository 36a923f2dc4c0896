/*
 * Singleton poller for the queue-request endpoint. It builds an encrypted form request from
 * account and app settings and passes each non-empty response to PollingConfigParser. A
 * polling_interval in that response may reschedule the timer through setInterval(). The interval
 * is stored under its own preferences key.
 */
package com.pelraria.busniess.polling;

import android.text.TextUtils;

import com.pelraria.business.ApiConfig;
import com.pelraria.business.app.info.AppSettings;
import com.pelraria.business.crypto.CryptoHelper;
import com.pelraria.business.http.ApiService;
import com.pelraria.business.http.RetrofitFactory;
import com.pelraria.busniess.polling.bean.PollingConfigInfo;
import com.pelraria.busniess.polling.parser.PollingConfigParser;
import retrofit2.Response;
import rx.Observable;

import java.util.HashMap;
import java.util.Map;

public class QueueRequestPolling extends PollingScheduler {

    private static QueueRequestPolling instance;

    public static String latestResponse = "";

    private QueueRequestPolling() {
    }

    public static QueueRequestPolling getInstance() {
        if (instance == null) {
            synchronized (QueueRequestPolling.class) {
                if (instance == null) {
                    instance = new QueueRequestPolling();
                }
            }
        }
        return instance;
    }

    @Override
    protected Observable<Response<String>> createRequest() {
        ApiService apiService = RetrofitFactory.createServiceWithoutLogging(ApiService.class);

        boolean isLoggedIn = AppSettings.isLoggedIn();
        // Logged-out users send the literal string null as the account id, together with haslogin
        // 0.
        String userId = isLoggedIn ? AppSettings.getAccountUserId() : "null";
        String hasLogin = isLoggedIn ? "1" : "0";

        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("ttaccid", userId);
        bodyParams.put("version", AppSettings.getAppVers());
        bodyParams.put("position", AppSettings.getCity());
        bodyParams.put("haslogin", hasLogin);
        bodyParams.putAll(AppSettings.getCommonParams());
        // All fields, common parameters included, are encrypted together and sent as a single
        // params field. Common parameters are added last, so they override any same-named keys set
        // above.
        String encryptedParams = CryptoHelper.encryptParams(bodyParams);
        bodyParams.clear();
        bodyParams.put("params", encryptedParams);
        return apiService.postForm(ApiConfig.POLLING_URL, bodyParams);
    }

    @Override
    protected void handleResponse(String responseStr) {
        PollingConfigInfo config = parseConfig(responseStr);
        applyConfig(config);
        if (!TextUtils.isEmpty(responseStr)) {
            // latestResponse holds the raw body of the last non-empty response and stays empty
            // until the first one arrives.
            latestResponse = responseStr;
        }
    }

    private PollingConfigInfo parseConfig(String jsonStr) {
        return new PollingConfigParser().parse(jsonStr);
    }

    private void applyConfig(PollingConfigInfo config) {
        if (config == null) {
            return;
        }
        // A response without polling_interval leaves it at 0, which setInterval() ignores because
        // it is below 300, so the current schedule stays.
        setInterval(config.getPolling_interval());
    }

    @Override
    protected String getStorageKey() {
        return "queue_request_interval";
    }
}
