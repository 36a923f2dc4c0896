// Stand-in for Google Mobile Ads formats.MediaView (obfuscated name c.c): shows the media
// content's placeholder image.
package com.google.android.gms.ads.c;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.MediaContent;

public class c extends FrameLayout {
    private final ImageView imageView;

    public c(Context context) {
        super(context);
        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setMediaContent(MediaContent content) {
        if (content != null) {
            imageView.setImageURI(content.getImageUri());
        }
    }
}
