// Stand-in for Google Mobile Ads VideoOptions (obfuscated name u; nested a_2 = Builder,
// a(boolean) = setStartMuted, a() = build()).
package com.google.android.gms.ads;

public class u {
    final boolean startMuted;

    u(boolean startMuted) {
        this.startMuted = startMuted;
    }

    public static class a_2 {
        private boolean startMuted = true;

        public a_2 a(boolean muted) {
            startMuted = muted;
            return this;
        }

        public u a() {
            return new u(startMuted);
        }
    }
}
