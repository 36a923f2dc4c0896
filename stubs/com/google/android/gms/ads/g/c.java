// Stand-in for Google Mobile Ads rewarded.RewardedAdCallback (obfuscated name g.c): a() = opened,
// a(AdError) = failed to show, b() = closed, a(RewardItem) = user earned reward.
package com.google.android.gms.ads.g;

public abstract class c {
    public void a() {
    }

    public void a(com.google.android.gms.ads.a_2 error) {
    }

    public void b() {
    }

    public void a(a_2 reward) {
    }
}
