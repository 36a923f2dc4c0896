// Stand-in for Google Mobile Ads AdError (obfuscated name a_2): a() = getCode(), b() = getMessage().
package com.google.android.gms.ads;

public class a_2 {
    private final int code;
    private final String message;

    public a_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int a() {
        return code;
    }

    public String b() {
        return message;
    }
}
