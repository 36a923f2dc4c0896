// Stand-in for Google Mobile Ads MediaContent: the main image of a stand-in native ad.
package com.google.android.gms.ads;

import android.net.Uri;

public class MediaContent {
    final Uri imageUri;

    public MediaContent(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public Uri getImageUri() {
        return imageUri;
    }
}
