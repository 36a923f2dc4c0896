// Stand-in for Google Mobile Ads rewarded.RewardItem (obfuscated name g.a_2).
package com.google.android.gms.ads.g;

public class a_2 {
}
