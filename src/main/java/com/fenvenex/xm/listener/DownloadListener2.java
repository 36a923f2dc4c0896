/*
 * The callbacks that carry an int report how far the download had got at that stage; idle,
 * finished and installed carry no value.
 */
package com.fenvenex.xm.listener;

/**
 * App-download state of one ad, as AdDispatcher reports it to the listeners bound on the ad.
 */
public interface DownloadListener2 {
    void onIdle();

    void onDownloadActive(int progress);

    void onDownloadPaused(int progress);

    void onDownloadFailed(int progress);

    void onDownloadFinished();

    void onInstalled();
}
