/*
 * Mutable description of one download: URL, ad material, file name, package, byte counts, save
 * path, tag, extra, retry count and paused flag, plus a derived percentage. copy duplicates every
 * field except the cached percentage, so a copy computes its own.
 */
package com.fenvenex.xm.download;

import com.fenvenex.xm.AdSize;

public class DownloadTask {
    /**
     * Starts at 3; SyncStatusTask sets 2 on the tasks it builds, and DownloadNotifier compares
     * this value between pause events.
     */
    private int retryCount = 3;
    private boolean paused;

    private String url;
    private AdSize appInfo;
    private String fileName;
    private String packageName;
    private long totalBytes;
    private long downloadedBytes;
    private String savePath;
    private String tag;
    private String extra;
    /**
     * -1 means not yet computed; once it is set, neither setDownloadedBytes nor setTotalBytes
     * clears it.
     */
    private int cachedProgress = -1;

    public String getUrl() {
        return url;
    }

    public void setAppInfo(AdSize appInfo) {
        this.appInfo = appInfo;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public AdSize getAppInfo() {
        return appInfo;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Computed once as downloaded * 100 / total with integer division, for example 1,234 of 5,000
     * bytes gives 24. A total of 0 gives 0 instead of dividing by zero. Multiplying before
     * dividing keeps the whole-percent precision.
     */
    public int getProgress() {
        if (cachedProgress == -1) {
            if (totalBytes == 0) {
                cachedProgress = 0;
            } else {
                cachedProgress = (int) (downloadedBytes * 100 / totalBytes);
            }
        }
        return cachedProgress;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Shares the appInfo reference, and the copy's cachedProgress stays -1.
     */
    public DownloadTask copy() {
        DownloadTask task = new DownloadTask();
        task.url = url;
        task.appInfo = appInfo;
        task.fileName = fileName;
        task.packageName = packageName;
        task.totalBytes = totalBytes;
        task.downloadedBytes = downloadedBytes;
        task.savePath = savePath;
        task.tag = tag;
        task.extra = extra;
        task.retryCount = retryCount;
        task.paused = paused;

        return task;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getSavePath() {
        return savePath;
    }

    /**
     * Returns this so that calls can be chained.
     */
    public DownloadTask setDownloadedBytes(long downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
        return this;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }
}
