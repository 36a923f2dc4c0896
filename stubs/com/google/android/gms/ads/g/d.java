// Stand-in for Google Mobile Ads rewarded.RewardedAdLoadCallback (obfuscated name g.d): a() =
// loaded, a(LoadAdError) = failed.
package com.google.android.gms.ads.g;

import com.google.android.gms.ads.m;

public abstract class d {
    public void a() {
    }

    public void a(m error) {
    }
}
