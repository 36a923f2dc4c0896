// Stand-in for Google Mobile Ads LoadAdError (obfuscated name m).
package com.google.android.gms.ads;

public class m extends a_2 {
    public m(int code, String message) {
        super(code, message);
    }

    /** The error a stand-in load answers when the request names no ad unit. */
    static m noFill() {
        return new m(d_2.ERROR_CODE_NO_FILL, "No fill.");
    }
}
