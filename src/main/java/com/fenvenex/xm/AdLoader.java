/*
 * Contract for loading each ad format from an AdTrackInfo made by AdSlotBuilder. Each load method
 * reports through its own listener: onSuccess carries the ad (a list for native ads, a
 * TitleProvider for text ads), and onError carries a numeric code and a message.
 */
package com.fenvenex.xm;

import java.util.List;

public interface AdLoader {

    void loadNativeAds(AdTrackInfo params, final NativeLoadListener listener);

    void loadTextAds(AdTrackInfo params, final TextAdListener listener);

    void loadRewardAds(AdTrackInfo params, final RewardAdListener listener);

    void loadExpressAds(AdTrackInfo params, final ExpressAdListener listener);

    interface NativeLoadListener {
        void onSuccess(List<NativeAd2> ad);

        void onError(int code, String msg);
    }

    interface TextAdListener {
        void onSuccess(TitleProvider ad);

        void onError(int code, String msg);
    }

    interface ExpressAdListener {
        void onSuccess(ExpressAd ad);

        void onError(int code, String msg);
    }

    interface RewardAdListener {
        void onSuccess(RewardAd ad);

        void onError(int code, String msg);
    }
}
