// Stand-in for Google Mobile Ads formats.NativeAdOptions (obfuscated name c.e; nested a_2 = Builder,
// a(u) = setVideoOptions, a() = build()).
package com.google.android.gms.ads.c;

import com.google.android.gms.ads.u;

public class e {
    final u videoOptions;

    e(u videoOptions) {
        this.videoOptions = videoOptions;
    }

    public static class a_2 {
        private u videoOptions;

        public a_2 a(u options) {
            videoOptions = options;
            return this;
        }

        public e a() {
            return new e(videoOptions);
        }
    }
}
