/*
 * Two Glide one-liners that load a URL string or a drawable resource into an ImageView, with the
 * request tied to the given context.
 */
package com.pelraria.lib.common.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads images into plain ImageViews with Glide.
 */
public class ImageLoader2 {

    public static void loadImage(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImage(Context context, ImageView imageView, int resId) {
        Glide.with(context).load(resId).into(imageView);
    }
}
