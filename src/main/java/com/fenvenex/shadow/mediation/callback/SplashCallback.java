package com.fenvenex.shadow.mediation.callback;

/**
 * Events of one splash load, as SplashLoadController fires them.
 */
public interface SplashCallback {
    /** Every source failed, or the plan is off. */
    void onNoAd();

    /** The watchdog fired before an ad showed. */
    void onTimeout();

    /** The ad was clicked. */
    void onAdClosed();

    /** The ad is shown. */
    void onAdPresent();

    /** The ad was skipped. */
    void onAdShown();

    /** The ad's time is over. */
    void onAdFinished();
}
