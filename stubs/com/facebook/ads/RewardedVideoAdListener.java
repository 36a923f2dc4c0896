// Stand-in for Facebook Audience Network RewardedVideoAdListener.
package com.facebook.ads;

/**
 * Declares every callback itself, where the real interface extends AdListener.
 */
public interface RewardedVideoAdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
