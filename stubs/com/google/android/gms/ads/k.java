// Stand-in for Google Mobile Ads FullScreenContentCallback (obfuscated name k): a() = shown,
// a(a_2) = failed to show, b() = dismissed.
package com.google.android.gms.ads;

public abstract class k {
    public void a() {
    }

    public void a(a_2 error) {
    }

    public void b() {
    }
}
