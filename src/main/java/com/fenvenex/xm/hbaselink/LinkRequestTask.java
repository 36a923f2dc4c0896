/*
 * Fetches a configuration string at most once per local calendar day and stores it for later ad
 * requests. run compares today's date with the date saved under "key_last_req_time". If the URL
 * from getSerialNumber passes isValidKey, it builds a map of device and app values, signs it and
 * queues an HTTP request. On a non-empty reply (after signUrl), it records today's date and saves
 * the text with saveHbaseJson, which RequestParams later sends as "hbasejson". register queues a
 * fresh task on the shared ImageLoader, and activityListener calls it whenever onForeground fires.
 */
package com.fenvenex.xm.hbaselink;

import android.app.Activity;
import android.text.TextUtils;

import app.net.http.request.HttpRequest;
import com.fenvenex.shadow.base.AppEnvironment;
import com.fenvenex.shadow.base.DelegatingEnvironment;
import com.fenvenex.shadow.base.Environment2;
import com.fenvenex.shadow.base.ForegroundListener;
import com.fenvenex.shadow.base.GeoInfo;
import com.fenvenex.shadow.base.Priority;
import com.fenvenex.shadow.base.PriorityTask;
import com.fenvenex.shadow.base.RequestSigner;
import com.fenvenex.shadow.base.Result;
import com.fenvenex.xm.ad.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class LinkRequestTask implements PriorityTask {


    @Override
    public Priority getPriority() {
        return Priority.NORMAL;
    }

    /**
     * The environment is captured when the task object is created; run and the response callback
     * both use this reference.
     */
    private AppEnvironment baseApi = DelegatingEnvironment.getInstance();

    /**
     * link机制请求
     * 1.每天只请求一次
     */
    @Override
    public void run() {

        // The year-month-day format in the default time zone makes the once-a-day check follow the
        // local calendar day.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        final String today = formatter.format(new Date());
        String lastTime = baseApi.getStringPref(ImageLoader.getInstance().getContext(), "key_last_req_time", null);
        // The date is written only after a non-empty reply, so a failed or empty fetch lets the
        // next run try again on the same day.
        if(today.equals(lastTime)){
            return;
        }
        String configUrl = baseApi.getSerialNumber();
        // When the URL is not accepted, run does nothing and saves no date.
        if(baseApi.isValidKey(configUrl)) {
            Map<String, String> params = new HashMap<>();
            GeoInfo config = baseApi.getConfig();
            Environment2 callback = baseApi.getCallback();
            params.put("ime", baseApi.unwrapValue(config.getImei()));
            params.put("os", "android");
            params.put("uniqueid", baseApi.unwrapValue(config.getUniqueId()));
            params.put("apptypeid", baseApi.unwrapValue(callback.getAppTypeId()));
            params.put("oaid", baseApi.unwrapValue(callback.getOaid()));
            params.put("aaid", baseApi.unwrapValue(callback.getAaid()));
            params.put("hispidc", baseApi.unwrapValue(config.getHispidc()));
            params.put("hiscidc", baseApi.unwrapValue(config.getHiscidc()));
            RequestSigner signer = baseApi.getParamProcessor();
            Map<String, String> signedParams = params;
            if (signer != null) {
                signedParams = signer.signParams(params);
            }
            // The request sends no headers; the signed map goes as the fields with method code 1.
            Map<String, String> empty = Collections.emptyMap();
            HttpRequest request = new HttpRequest(1, configUrl, signedParams, empty, new Result.ResultCallback<String>() {
                @Override
                public void onSuccess(Result<String> result) {
                    try {
                        String link = result.data;
                        RequestSigner requestSigner = baseApi.getParamProcessor();
                        if (requestSigner != null) {
                            link = requestSigner.signUrl(link);
                        }
                        // Exceptions from signing or saving are swallowed; if one happens before
                        // putStringPref, no date is stored and a later run retries.
                        if(!TextUtils.isEmpty(link)) {
                            baseApi.putStringPref(ImageLoader.getInstance().getContext(), "key_last_req_time", today);
                            ImageLoader.getInstance().getParamStore().saveHbaseJson(link);
                        }
                    }catch (Exception e){
                    }
                }

                @Override
                public void onFailure(Result<String> result) {
                }
            });
            baseApi.addTask(request);
        }
    }

    /**
     * Each foreground event queues a new task, and the date check in run stops repeat fetches
     * within the same day.
     */
    public static ForegroundListener activityListener = new ForegroundListener() {
        @Override
        public void onForeground(Activity activity) {
            register();
        }

        @Override
        public void onBackground(Activity activity) {

        }
    };

    public static void register(){
        LinkRequestTask linkRequestTask = new LinkRequestTask();
        ImageLoader.getInstance().addTask(linkRequestTask);
    }

    @Override
    public String getTaskName() {
        return "hbaselink";
    }
}
