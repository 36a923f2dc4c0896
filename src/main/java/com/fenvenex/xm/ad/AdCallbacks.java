package com.fenvenex.xm.ad;

import com.fenvenex.xm.download.DownloadTask;

/**
 * Download events of the task that fetches an ad's app, as DownloadNotifier hands them on.
 */
public interface AdCallbacks {
    void onDownloadStart(DownloadTask task);

    void onDownloadError(DownloadTask task);

    void onDownloadPause(DownloadTask task);

    void onDownloadProgress(DownloadTask task);

    void onDownloadCancel(DownloadTask task);

    void onDownloadUpdate(DownloadTask task);
}
