/*
 * Builds an express ad from a BaseAd alone, passing null as the first argument and the ad's own
 * rule as its track info.
 */
package com.fenvenex.xm.adapter;

import com.fenvenex.xm.ad.BaseAd;
import com.fenvenex.xm.impl.ExpressAdImpl;

/**
 * A text ad: its title and the ad behind it, without a view of its own.
 */
public class TextAd extends ExpressAdImpl {
    public TextAd(BaseAd ad) {
        super(null, ad, ad.getRule());
    }
}
