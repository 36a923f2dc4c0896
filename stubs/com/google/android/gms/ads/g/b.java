// Stand-in for Google Mobile Ads rewarded.RewardedAd (obfuscated name g.b). No network: a load for
// an ad unit succeeds, one without a unit answers "no fill"; a show plays nothing and reports
// opened, reward earned and closed, as a video watched to its end does.
package com.google.android.gms.ads.g;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.m;

public class b {
    private final String adUnitId;
    private boolean loaded;

    public b(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** loadAd(AdRequest, RewardedAdLoadCallback) */
    public void a(d_2 request, final d callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    callback.a(new m(d_2.ERROR_CODE_NO_FILL, "No fill."));
                    return;
                }
                loaded = true;
                callback.a();
            }
        });
    }

    /** show(Activity, RewardedAdCallback) */
    public void a(Activity activity, final c callback) {
        final boolean ready = loaded;
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!ready) {
                    callback.a(new com.google.android.gms.ads.a_2(1, "The ad is not ready."));
                    return;
                }
                callback.a();
                callback.a(new a_2());
                callback.b();
            }
        });
    }
}
