/*
 * Receives update download start, progress, finish and failure notices on the main thread.
 */
package com.pelraria.business.update.check;

/**
 * 更新进度回调
 */
public interface UpdateCallback {

    void onDownloadStart();

    void onProgress(int progress);

    void onDownloadFinish();

    void onDownloadFailed();
}
