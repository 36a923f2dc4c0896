/*
 * Wraps a TitleProvider as a mediation source with a fixed type code of 3 and a ready flag that is
 * always false; its key is the ad's title.
 */
package com.fenvenex.shadow.branch.source.reward;

import com.fenvenex.shadow.mediation.source.AdSourceBase;
import com.fenvenex.xm.TitleProvider;
import com.fenvenex.xm.impl.ExpressAdImpl;
import com.fenvenex.xm.report.DspReportManager;

public class ExpressAdSource extends AdSourceBase {
    private TitleProvider ad;

    public ExpressAdSource(TitleProvider nativeAd) {
        super(NativeInfoMapper.fromNativeInfo(nativeAd));
        this.ad = nativeAd;
    }

    @Override
    public int getAdType2() {
        return 3;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public String getKey() {
        return ad.getTitle();
    }

    public void reportResult(boolean success) {
        // Requires the wrapped object to be an ExpressAdImpl; otherwise the cast throws
        // ClassCastException.
        String deeplink = ((ExpressAdImpl) ad).getBaseAd().getDeeplink();
        DspReportManager.handleResult(success, isVideoAd(), deeplink);
    }
}
