// Stand-in for Google Mobile Ads appopen.AppOpenAd (obfuscated name a.a_2; nested a_3 =
// AppOpenAdLoadCallback, a(a_2) = loaded, a(m) = failed). No network: a load for an ad unit
// answers an ad, one without a unit answers "no fill"; a show reports shown, then dismissed.
package com.google.android.gms.ads.a;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.k;
import com.google.android.gms.ads.m;

public class a_2 {
    private final String adUnitId;
    private boolean shown;

    a_2(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** load(Context, adUnitId, AdRequest, orientation, callback) */
    public static void a(Context context, final String adUnitId, d_2 request, int orientation, final a_3 callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    callback.a(new m(d_2.ERROR_CODE_NO_FILL, "No fill."));
                } else {
                    callback.a(new a_2(adUnitId));
                }
            }
        });
    }

    /** show(Activity, FullScreenContentCallback) */
    public void a(Activity activity, final k callback) {
        final boolean again = shown;
        shown = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (again) {
                    callback.a(new com.google.android.gms.ads.a_2(1, "The ad has already been shown."));
                    return;
                }
                callback.a();
                callback.b();
            }
        });
    }

    public abstract static class a_3 {
        public void a(a_2 ad) {
        }

        public void a(m error) {
        }
    }
}
