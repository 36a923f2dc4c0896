// Stand-in for Google Mobile Ads AdLoader (obfuscated name c_2; nested a_2 = AdLoader.Builder).
// No network: a request for an ad unit answers one plain native ad built from the unit id, a
// request without one answers "no fill"; answers arrive on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.c.e;
import com.google.android.gms.ads.c.l;

public class c_2 {
    private final String adUnitId;
    private final l.a_2 nativeListener;
    private final b_2 adListener;

    c_2(String adUnitId, l.a_2 nativeListener, b_2 adListener) {
        this.adUnitId = adUnitId;
        this.nativeListener = nativeListener;
        this.adListener = adListener;
    }

    /** loadAd(AdRequest) */
    public void a(d_2 request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    if (adListener != null) {
                        adListener.a(m.noFill());
                    }
                    return;
                }
                if (nativeListener != null) {
                    nativeListener.a(new l(adUnitId, adListener));
                }
            }
        });
    }

    public static class a_2 {
        private final String adUnitId;
        private l.a_2 nativeListener;
        private b_2 adListener;

        public a_2(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        /** forUnifiedNativeAd */
        public a_2 a(l.a_2 listener) {
            nativeListener = listener;
            return this;
        }

        /** withNativeAdOptions */
        public a_2 a(e options) {
            return this;
        }

        /** withAdListener */
        public a_2 a(b_2 listener) {
            adListener = listener;
            return this;
        }

        /** build */
        public c_2 a() {
            return new c_2(adUnitId, nativeListener, adListener);
        }
    }
}
