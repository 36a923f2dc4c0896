// Stand-in for the Shumei anti-fraud SDK (com.ishumei.smantifraud.SmAntiFraud, not served): only
// the members AntiFraud calls. The device id is derived from this device (Android ID, brand, model)
// instead of being issued by Shumei's server.
package com.ishumei.smantifraud;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.security.MessageDigest;

public class SmAntiFraud {

    private static String deviceId;

    public interface IServerSmidCallback {
        void onSuccess(String smid);

        void onError(int code);
    }

    public static class SmOption {
        private String url, confUrl, organization, appId, publicKey, ainfoKey, channel;

        public void setUrl(String url) {
            this.url = url;
        }

        public void setConfUrl(String confUrl) {
            this.confUrl = confUrl;
        }

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setPublicKey(String publicKey) {
            this.publicKey = publicKey;
        }

        public void setAinfoKey(String ainfoKey) {
            this.ainfoKey = ainfoKey;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }
    }

    public static synchronized void create(Context context, SmOption option) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = option.organization + "|" + androidId + "|" + Build.BRAND + "|" + Build.MODEL;
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(seed.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            deviceId = sb.toString();
        } catch (Exception e) {
            deviceId = null;
        }
    }

    /** Answers at once: the id is known as soon as create has run. */
    public static void registerServerIdCallback(IServerSmidCallback callback) {
        String id = getDeviceId();
        if (id != null) {
            callback.onSuccess(id);
        } else {
            callback.onError(-1);
        }
    }

    public static synchronized String getDeviceId() {
        return deviceId;
    }
}
