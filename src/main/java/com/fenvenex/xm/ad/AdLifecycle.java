/*
 * Lists what ad pages, downloads and trackers call on an ad beyond BaseAd's getters: material
 * text, images and flags, the state changes after open, pref clear, install or finished download,
 * and the page progress reports, each of which takes a ProgressRate.
 */
package com.fenvenex.xm.ad;

import com.fenvenex.xm.ImageInfo;
import com.fenvenex.xm.download.DownloadTask;
import com.fenvenex.xm.track.ProgressRate;
import com.fenvenex.xm.track.TrackEvent;

import java.util.List;

/**
 * What the pages, downloads and trackers ask of an ad beyond BaseAd's own getters.
 */
public interface AdLifecycle {
    String getDesc();

    long getCloseShowDelay();

    String getLabel();

    boolean isInteractive();

    boolean isDownloadAd();

    List<ImageInfo> getImages();

    /**
     * The key its unshown-ad reports are cached under in DspReportManager.
     */
    String getPlayUrl();

    void markOpened();

    void onPrefCleared();

    void markInstalled();

    void onDownloadComplete(DownloadTask task);

    void report(TrackEvent event);

    void reportClose(ProgressRate rate);

    /**
     * AdResponse sends this as tracker type "33", and sends reportEvent3, reportEvent8 and
     * reportEvent9 as "3", "8" and "9".
     */
    void reportEvent33(ProgressRate rate);

    void reportProgress(ProgressRate rate);

    void reportSkip(ProgressRate rate);

    void reportEvent3(ProgressRate rate);

    void reportTick(ProgressRate rate);

    void reportEvent8(ProgressRate rate);

    void reportEvent9(ProgressRate rate);
}
