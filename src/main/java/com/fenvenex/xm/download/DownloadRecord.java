/*
 * Plain record of one download's URL, byte counts, file path and timestamp, persisted by
 * DownloadHistory; its natural order puts the newest timestamp first.
 */
package com.fenvenex.xm.download;

public class DownloadRecord implements Comparable {
    private String rawUrl;
    private long totalBytes;
    private long currentBytes;
    private String path;
    /**
     * Public so DownloadHistory can set it directly: System.currentTimeMillis when a record is
     * added, or the stored value when records are loaded.
     */
    public long timestamp;

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public void setCurrentBytes(long currentBytes) {
        this.currentBytes = currentBytes;
    }

    public String getRawUrl() {
        return rawUrl;
    }

    /**
     * Raw Comparable, so passing any other type fails with ClassCastException.
     */
    @Override
    public int compareTo(Object o) {
        return compareByTimestamp((DownloadRecord) o);
    }

    public void setRawUrl(String rawUrl) {
        this.rawUrl = rawUrl;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    public String getPath() {
        return path;
    }

    /**
     * Reversed order: a larger timestamp sorts first, for example 200 against 100 returns -1.
     * Comparing values instead of subtracting them means large differences cannot overflow the int
     * result.
     */
    public int compareByTimestamp(DownloadRecord rhs) {
        long thisVal = this.timestamp;
        long anotherVal = rhs.timestamp;
        return thisVal == anotherVal ? 0 : (thisVal > anotherVal ? -1 : 1);
    }
}
