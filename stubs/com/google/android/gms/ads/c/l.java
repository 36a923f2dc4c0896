// Stand-in for Google Mobile Ads formats.UnifiedNativeAd (obfuscated name c.l): a plain ad built
// from the ad unit id (headline and body name the unit, a placeholder image). a() = headline,
// b() = images, c() = body, d() = icon, j() = video controller, k() = media content; nested a_2 =
// OnUnifiedNativeAdLoadedListener. Clicks and the impression go to the loader's AdListener.
package com.google.android.gms.ads.c;

import android.net.Uri;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.b_2;

import java.util.Collections;
import java.util.List;

public class l {
    static final Uri PLACEHOLDER_IMAGE = Uri.parse("android.resource://android/" + android.R.drawable.ic_menu_gallery);

    private final String adUnitId;
    private final b_2 adListener;
    private boolean impressionRecorded;

    public l(String adUnitId, b_2 adListener) {
        this.adUnitId = adUnitId;
        this.adListener = adListener;
    }

    public String a() {
        return "AdMob ad " + adUnitId;
    }

    public List<d.b> b() {
        return Collections.singletonList(new d.b(PLACEHOLDER_IMAGE, 1200, 627));
    }

    public String c() {
        return "Stand-in ad for unit " + adUnitId;
    }

    public d.b d() {
        return new d.b(PLACEHOLDER_IMAGE, 128, 128);
    }

    public VideoController j() {
        return new VideoController();
    }

    public MediaContent k() {
        return new MediaContent(PLACEHOLDER_IMAGE);
    }

    void recordClick() {
        if (adListener != null) {
            adListener.e();
        }
    }

    void recordImpression() {
        if (impressionRecorded) {
            return;
        }
        impressionRecorded = true;
        if (adListener != null) {
            adListener.f();
        }
    }

    public interface a_2 {
        void a(l ad);
    }
}
