package com.fenvenex.shadow.branch.source.admob;

import com.fenvenex.shadow.mediation.callback.AdData2;

public class AdMobInterstitialMapper {
    /**
     * Only the code, 1, is set; every string field stays null.
     */
    public static AdData2 fromInterstitial(com.google.android.gms.ads.a.a_2 interstitial) {
        AdData2 adData = new AdMobAdData();

        adData.setCode(1);

        return adData;
    }
}
