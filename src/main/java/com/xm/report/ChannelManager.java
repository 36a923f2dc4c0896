/*
 * Sends the SDK's log requests through HttpClient with the common parameters from SdkParams.
 * sendStartLogs posts the install log until a success is recorded in PrefsStore2, then the open
 * log on every call; report merges one ReportInfo with the common parameters into a
 * gzip-compressed JSON body. The single shared instance keeps no state of its own; the install
 * flag lives in preferences.
 */
package com.xm.report;

import android.content.Context;

import com.xm.report.bean.ReportInfo;
import com.xm.xmcommon.SdkParams;
import com.xm.xmcommon.business.http.HttpCallback;
import com.xm.xmcommon.business.http.HttpClient;
import com.xm.xmcommon.business.http.HttpRequest;
import com.xm.xmcommon.business.storage.PrefsStore2;
import com.xm.xmcommon.core.InstallState;
import com.xm.xmcommon.urls.ApiUrls;
import com.xm.xmcommon.urls.HostResolver;
import com.xm.xmcommon.util.DeviceIdUtil;

import org.json.JSONObject;

import java.util.Map;

/**
 * The log channel to the SDK's log servers: the install log (once, until the server has taken it),
 * the open log of every start, and the action log of app events. Runs after XmSdk.initSdk, which
 * sets the log URLs.
 */
public class ChannelManager {
    private static final ChannelManager instance = new ChannelManager();

    public static ChannelManager getInstance() {
        return instance;
    }

    /** Sends the start's logs. */
    public void sendStartLogs() {
        // The flag is set only in onSuccess, so a failed or unanswered install log is sent again
        // at the next start.
        if (!PrefsStore2.getInstance().getBoolean("key_install_reported", false)) {
            send(HostResolver.getInstallUrl(), new HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    PrefsStore2.getInstance().putBoolean("key_install_reported", true);
                }

                @Override
                public void onFailure(String error) {
                }
            });
        }
        // Sent without waiting for the install log and with no callback, so its outcome is not
        // observed.
        send(ApiUrls.getOpenUrl(), null);
    }

    /** READ_PHONE_STATE was granted: the IMEI can now be read and kept for the logs. */
    public void onPhoneStateGranted() {
        Context context = InstallState.getAppContext();
        // Before XmSdk.init there is no context and nothing is read.
        if (context != null) {
            DeviceIdUtil.getImei(context);
        }
    }

    /**
     * Sends one event, with the common parameters, gzip-compressed to the action log. The event's
     * own fields win over a common parameter of the same name ("network").
     */
    public void report(ReportInfo info) {
        try {
            JSONObject json = info.toJson();
            for (Map.Entry<String, String> entry : SdkParams.buildCommonParams().entrySet()) {
                // toJson leaves out null fields, because JSONObject.put with a null value removes
                // the key, so only the event's set fields block a common value. Example:
                // PageTracker's event keeps network "page", while keys such as "imei" come from
                // the common parameters.
                if (!json.has(entry.getKey())) {
                    json.put(entry.getKey(), entry.getValue());
                }
            }
            // Posted with no callback; any exception while building or sending is caught and
            // printed, so a lost event goes unnoticed.
            HttpClient.postGzipBody(ApiUrls.getActionUrl(), json.toString(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by both start logs: a POST of the common parameters with a retry count of 2.
     */
    static void send(String url, HttpCallback callback) {
        HttpClient.execute(new HttpRequest.Builder()
                .setUrl(url)
                .setParams(SdkParams.buildCommonParams())
                .setRetryCount(2)
                .post()
                .build(), callback);
    }
}
