/*
 * Wraps each DSP or union ad in a RewardAdImpl bound to the given slot, keeping list order; an
 * empty list gives an empty result.
 */
package com.fenvenex.xm.adapter;

import com.fenvenex.xm.AdTrackInfo;
import com.fenvenex.xm.RewardAd;
import com.fenvenex.xm.ad.BaseAd;
import com.fenvenex.xm.impl.RewardAdImpl;

import java.util.ArrayList;
import java.util.List;

public class RewardAdFactory {
    public static List<RewardAd> create(List<? extends BaseAd> ads, AdTrackInfo slot) {
        List<RewardAd> list = new ArrayList<>(ads.size());
        for (BaseAd ad : ads) {
            list.add(new RewardAdImpl(ad, slot));
        }
        return list;
    }
}
