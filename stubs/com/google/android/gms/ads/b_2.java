// Stand-in for Google Mobile Ads AdListener (obfuscated name b_2): a(m) = onAdFailedToLoad,
// e() = onAdClicked, f() = onAdImpression.
package com.google.android.gms.ads;

public abstract class b_2 {
    public void a(m error) {
    }

    public void e() {
    }

    public void f() {
    }
}
