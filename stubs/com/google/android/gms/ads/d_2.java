// Stand-in for Google Mobile Ads AdRequest (obfuscated name d_2; nested a_2 = AdRequest.Builder, a() = build()).
package com.google.android.gms.ads;

public class d_2 {
    /** AdRequest.ERROR_CODE_NO_FILL */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class a_2 {
        public d_2 a() {
            return new d_2();
        }
    }
}
