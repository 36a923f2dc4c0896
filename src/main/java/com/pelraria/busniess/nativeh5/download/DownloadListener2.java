/*
 * Callbacks that H5DownloadManager sends at each stage of an APK download and install, each
 * carrying that task's BridgeParams.
 */
package com.pelraria.busniess.nativeh5.download;

import com.pelraria.busniess.nativeh5.model.BridgeParams;

public interface DownloadListener2 {

    void onDownloadStart(BridgeParams params);

    void onDownloadProgress(BridgeParams params);

    void onDownloadFailed(BridgeParams params);

    void onInstallStart(BridgeParams params);

    void onInstalled(BridgeParams params);
}
