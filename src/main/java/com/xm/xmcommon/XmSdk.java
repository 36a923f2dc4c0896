/*
 * Single entry object the host drives in order: init at application start keeps the config and
 * hands the application to InstallState and ActivityTracker; initSdk then starts device ids, the
 * scheduler, the config download and the stat snapshot; initShareInstall connects share-install
 * uploads to the common parameters. The config field is package-visible so that SdkParams can read
 * it.
 */
package com.xm.xmcommon;

import android.app.Application;
import android.content.Context;

import com.xm.xmcommon.business.config.ConfigSource;
import com.xm.xmcommon.business.http.HttpCallback;
import com.xm.xmcommon.business.http.HttpClient;
import com.xm.xmcommon.business.http.HttpRequest;
import com.xm.xmcommon.business.shareIntall.ShareInstallApi;
import com.xm.xmcommon.business.shareIntall.ShareInstallManager;
import com.xm.xmcommon.core.ActivityTracker;
import com.xm.xmcommon.core.InstallState;
import com.xm.xmcommon.core.SdkFacade;
import com.xm.xmcommon.urls.ApiUrls;

import java.util.Map;

/**
 * Entry of the common SDK. init keeps the config and the app context (every store reads them);
 * initSdk starts the SDK once privacy is agreed.
 */
public class XmSdk {
    private static final XmSdk instance = new XmSdk();
    /**
     * Null until init; SdkParams.getAppCqid checks for that.
     */
    CommonConfig config;

    public static XmSdk getInstance() {
        return instance;
    }

    public void init(Application app, CommonConfig config) {
        this.config = config;
        // Has to come before initSdk, which reads the context that InstallState keeps from here.
        InstallState.init(app, config);
        ActivityTracker.register(app);
    }

    /**
     * InstallState.start comes first: it sets the URLs and the first-open flag that the device
     * parts read. Runs once.
     */
    public void initSdk() {
        // Repeat calls return at once, because InstallState records the start.
        if (InstallState.isStarted()) {
            return;
        }
        InstallState.start();
        Context context = InstallState.getAppContext();
        SdkFacade facade = SdkFacade.getInstance();
        facade.initDeviceInfo(context);
        facade.initSupplementary(context);
        facade.startScheduler(context);
        // Loads the log URLs in the background; until they arrive, the values stored by an earlier
        // run apply.
        ConfigSource.getInstance().load();
        // Last step, so the stored keep-alive status is taken after the device parts have started.
        SdkParams.saveStat();
    }

    /**
     * The server has taken the invite: the saved share-install data is uploaded once and the
     * invite values are no longer sent.
     */
    public void initShareInstall() {
        ShareInstallManager.setApi(new ShareInstallApi() {
            @Override
            public void upload(String batchId, String qqid, final UploadCallback uploadCallback) {
                // A fresh map, so the two share-install keys reach only this request.
                Map<String, String> params = SdkParams.buildCommonParams();
                params.put("installbatchid", batchId);
                params.put("qqid", qqid);
                HttpClient.execute(new HttpRequest.Builder().setUrl(ApiUrls.getShareInstallUrl())
                        .setParams(params).setRetryCount(2).post().build(), new HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // Only success reports back; onFailure is empty, so a failed upload never
                        // calls uploadCallback.
                        uploadCallback.onUploaded();
                    }

                    @Override
                    public void onFailure(String error) {
                    }
                });
            }
        });
        // setApi comes before these two calls, so the upload hook is in place when uploadSavedInfo
        // runs.
        ShareInstallManager.uploadSavedInfo();
        ShareInstallManager.clearInviteInfo();
    }
}
