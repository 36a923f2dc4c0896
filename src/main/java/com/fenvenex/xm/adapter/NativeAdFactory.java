/*
 * Wraps parsed DSP or union ads as public NativeAd2 objects, each a NativeAdImpl bound to the same
 * slot info.
 */
package com.fenvenex.xm.adapter;

import com.fenvenex.xm.AdTrackInfo;
import com.fenvenex.xm.NativeAd2;
import com.fenvenex.xm.ad.AdData;
import com.fenvenex.xm.ad.AdResponse;
import com.fenvenex.xm.ad.BaseAd;
import com.fenvenex.xm.impl.NativeAdImpl;

import java.util.ArrayList;
import java.util.List;

public class NativeAdFactory {
    public static List<NativeAd2> create(List<AdData> ads, AdTrackInfo slot) {
        return wrap(ads, slot);
    }

    public static List<NativeAd2> createUnion(List<AdResponse> ads, AdTrackInfo slot) {
        return wrap(ads, slot);
    }

    /**
     * Builds one wrapper per ad in list order; an empty list gives an empty result.
     */
    private static List<NativeAd2> wrap(List<? extends BaseAd> ads, AdTrackInfo slot) {
        List<NativeAd2> list = new ArrayList<>(ads.size());
        for (BaseAd ad : ads) {
            list.add(new NativeAdImpl(ad, slot));
        }
        return list;
    }
}
