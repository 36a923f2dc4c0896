/*
 * Callback contract through which a download worker reports a task's lifecycle: start, progress,
 * pause, error, update, cancel and deletion.
 */
package com.fenvenex.xm.download;

public interface DownloadListener2 {
    void onStart(DownloadTask task);

    void onError(DownloadTask task, DownloadException exception);

    void onPause(DownloadTask task);

    void onProgress(DownloadTask task);

    void onDelete(DownloadTask task);

    void onUpdate(DownloadTask task);

    void onCancel(DownloadTask task);
}
