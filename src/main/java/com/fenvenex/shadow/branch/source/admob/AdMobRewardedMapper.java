package com.fenvenex.shadow.branch.source.admob;

import com.fenvenex.shadow.mediation.callback.AdData2;

public class AdMobRewardedMapper {
    /**
     * Only the code, 2, is set; every string field stays null.
     */
    public static AdData2 fromRewarded(com.google.android.gms.ads.g.b reward) {
        AdData2 adData = new AdMobAdData();

        adData.setCode(2);

        return adData;
    }
}
