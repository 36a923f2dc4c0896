/*
 * Downloads the interface config on each load and keeps its two log URLs in PrefsStore2, where the
 * getters read them. The request runs in the background through HttpClient, so getters called soon
 * after load still return what an earlier run stored.
 */
package com.xm.xmcommon.business.config;

import com.xm.xmcommon.business.http.HttpCallback;
import com.xm.xmcommon.business.http.HttpClient;
import com.xm.xmcommon.business.http.HttpRequest;
import com.xm.xmcommon.business.storage.PrefsStore2;
import com.xm.xmcommon.core.InstallState;
import com.xm.xmcommon.util.StringUtil;

import org.json.JSONObject;

/**
 * Log URLs from the interface config (url.json at the config URL InstallState keeps). The last
 * loaded values are kept, so they apply from the start of the next run too; HostResolver falls
 * back to ApiUrls while none is set.
 */
public class ConfigSource {
    private static final ConfigSource instance = new ConfigSource();

    public static ConfigSource getInstance() {
        return instance;
    }

    public void load() {
        // The config URL comes from InstallState.getChannel; with none, load does nothing and the
        // stored values stay.
        String url = InstallState.getChannel();
        if (StringUtil.isEmptyOrNull(url)) {
            return;
        }
        HttpClient.execute(new HttpRequest.Builder().setUrl(url).get().setRetryCount(2).build(), new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // optString gives "" for a missing key, so a response without a URL stores ""
                    // over the earlier value; a body that is not JSON throws before either put and
                    // changes nothing.
                    PrefsStore2.getInstance().putString("key_config_userdata_url", json.optString("userdataurl"));
                    PrefsStore2.getInstance().putString("key_config_install_url", json.optString("installurl"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed download keeps the stored URLs.
            @Override
            public void onFailure(String error) {
            }
        });
    }

    public String getUserDataUrl() {
        // Null only when nothing was ever stored; after a response without that key it is "".
        return PrefsStore2.getInstance().getString("key_config_userdata_url", null);
    }

    public String getInstallUrl() {
        return PrefsStore2.getInstance().getString("key_config_install_url", null);
    }
}
