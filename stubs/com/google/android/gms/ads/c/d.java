// Stand-in for Google Mobile Ads formats.NativeAd (obfuscated name c.d); nested b = NativeAd.Image
// (b() = getUri(), d() = width, e() = height).
package com.google.android.gms.ads.c;

import android.net.Uri;

public class d {

    public static class b {
        private final Uri uri;
        private final int width;
        private final int height;

        public b(Uri uri, int width, int height) {
            this.uri = uri;
            this.width = width;
            this.height = height;
        }

        public Uri b() {
            return uri;
        }

        public int d() {
            return width;
        }

        public int e() {
            return height;
        }
    }
}
