/*
 * Maps a NativeAd into a PangleAdData: the advertiser name is stored as the icon and the body text
 * as the url. The code is 2 for video creatives and 1 for any other creative type.
 */
package com.fenvenex.shadow.branch.source.facebook.nativead;

import com.facebook.ads.NativeAd;
import com.fenvenex.shadow.branch.source.pangle.PangleAdData;
import com.fenvenex.shadow.mediation.callback.AdData2;

public class NativeAdMapper {

    public static AdData2 fromNativeAd(NativeAd nativeAd) {
        AdData2 ret = new PangleAdData();
        ret.setIcon(nativeAd.getAdvertiserName());
        ret.setUrl(nativeAd.getAdBodyText());
        ret.setCode(nativeAd.getAdCreativeType() == NativeAd.AdCreativeType.VIDEO ? 2 : 1);
        return ret;
    }
}
