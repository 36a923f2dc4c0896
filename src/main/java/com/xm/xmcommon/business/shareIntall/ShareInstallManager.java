/*
 * Stores share-install info in DefaultPrefsStore and uploads it once through a ShareInstallApi
 * that the host supplies. saveInfo stores the invite code, from and batch id, plus the whole
 * object as Gson JSON, and resets the uploaded flag. uploadSavedInfo later parses that JSON and
 * calls the api. Only the api's onUploaded callback sets the flag and passes the qid to
 * InstallState as the clean qid. setApi must run first: otherwise uploadInfo returns without
 * sending, the flag stays false, and a later call can retry.
 */
package com.xm.xmcommon.business.shareIntall;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.xm.xmcommon.business.storage.DefaultPrefsStore;
import com.xm.xmcommon.core.InstallState;
import com.xm.xmcommon.util.StringUtil;

public class ShareInstallManager {

    private static ShareInstallApi api;

    public static void setApi(ShareInstallApi api) {
        ShareInstallManager.api = api;
    }

    /**
     * Skips when nothing is saved or the flag shows the info was already sent; JSON that fails to
     * parse is printed and nothing is uploaded.
     */
    public static void uploadSavedInfo() {
        String json = DefaultPrefsStore.getInstance().getString("share_install_customer_data", "");
        if (TextUtils.isEmpty(json)) {
            return;
        }
        boolean uploaded = DefaultPrefsStore.getInstance().getBoolean("share_install_log_already_upload", false);
        if (uploaded) {
            return;
        }
        try {
            XMShareInstallInfo info = new Gson().fromJson(json, XMShareInstallInfo.class);
            uploadInfo(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes null over the invite code and from only, leaving the batch id and the saved JSON in
     * place.
     */
    public static void clearInviteInfo() {
        DefaultPrefsStore.getInstance().commitString("share_install_invite_code", null);
        DefaultPrefsStore.getInstance().commitString("share_install_from", null);
    }

    private static void uploadInfo(XMShareInstallInfo info) {
        if (info == null) {
            return;
        }
        if (null == api) {
            return;
        }
        final String qid = info.getQqid();
        String bid = info.getInstallbatchid();
        // Arguments go as batch id, then qqid, in the order of ShareInstallApi.upload.
        api.upload(bid, qid, new ShareInstallApi.UploadCallback() {
            @Override
            public void onUploaded() {
                DefaultPrefsStore.getInstance().putBoolean("share_install_log_already_upload", true);
                InstallState.setCleanQid(qid);
            }
        });
    }

    public static void saveInfo(XMShareInstallInfo obj) {
        if (obj == null) {
            return;
        }
        try {
            // Serializing first means a Gson failure writes none of the keys.
            String json = new Gson().toJson(obj);
            DefaultPrefsStore.getInstance().commitString("share_install_invite_code", obj.getInvite_code());
            DefaultPrefsStore.getInstance().commitString("share_install_from", obj.getFrom());
            DefaultPrefsStore.getInstance().commitString("share_install_batchid", obj.getInstallbatchid());
            DefaultPrefsStore.getInstance().commitString("share_install_customer_data", json);
            // Newly saved info is not uploaded yet, so uploadSavedInfo sends it.
            DefaultPrefsStore.getInstance().putBoolean("share_install_log_already_upload", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isSavedInfoEmpty() {
        // A missing key reads as the empty default, so this is true both before any save and after
        // an empty save.
        String info = DefaultPrefsStore.getInstance().getString("share_install_customer_data", "");
        return StringUtil.isEmptyOrNull(info);
    }
}
