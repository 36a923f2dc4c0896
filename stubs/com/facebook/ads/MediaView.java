// Stand-in for Facebook Audience Network MediaView: shows the ad's placeholder image once the ad
// is registered with it.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    void showImage(int resId) {
        removeAllViews();
        ImageView image = new ImageView(getContext());
        image.setImageResource(resId);
        image.setAdjustViewBounds(true);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
