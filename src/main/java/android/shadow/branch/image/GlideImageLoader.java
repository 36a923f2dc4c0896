/*
 * Implements the shadow ImageLoader with Glide in three ways: straight into an ImageView with the
 * ad placeholder, as a Drawable handed to a callback, or into an ImageView with rounded corners.
 * Every path picks its disk cache strategy through getCacheStrategy. Every path also loads through
 * the application context, so requests follow the app's lifetime rather than an Activity's.
 */
package android.shadow.branch.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pelraria.lib.common.image.RoundedCornersTransformation;
import com.songda.luckystep.R;
import com.fenvenex.shadow.base.ImageLoader;

public class GlideImageLoader implements ImageLoader {

    /**
     * URLs ending in ".gif" get DATA (the original bytes); all others, including null, get ALL. The check is
     * case-sensitive and sees query strings, so "a.GIF" and "a.gif?x=1" both get ALL.
     */
    public static DiskCacheStrategy getCacheStrategy(String url) {
        DiskCacheStrategy cacheStrategy = DiskCacheStrategy.ALL;
        if (url != null && url.endsWith(".gif")) {
            cacheStrategy = DiskCacheStrategy.DATA;
        }
        return cacheStrategy;
    }

    @Override
    public void load(Context context, ImageView iv, String url) {
        DiskCacheStrategy cacheStrategy = getCacheStrategy(url);
        // The same drawable serves as placeholder and error image, so a failed load leaves the
        // default ad background showing.
        Glide.with(context.getApplicationContext())
                .load(url)
                .placeholder(R.drawable.adv_default_bg)
                .error(R.drawable.adv_default_bg)
                .diskCacheStrategy(cacheStrategy)
                .into(iv);
    }

    @Override
    public void loadBitmap(Context context, final String url, final ImageCallback callback) {
        DiskCacheStrategy cacheStrategy = getCacheStrategy(url);
        // This path sets no placeholder or error image, and callers learn the outcome only through
        // the callback, which may be null. CustomTarget built without a size makes Glide load at
        // the source's original size.
        Glide.with(context.getApplicationContext())
                .load(url)
                .diskCacheStrategy(cacheStrategy)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        if (callback != null) {
                            callback.onLoaded(resource);
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // The superclass handler runs first, then the callback gets an exception
                        // naming the url (the target is not told the cause).
                        super.onLoadFailed(errorDrawable);
                        if (callback != null) {
                            callback.onFailed(new Exception("image load failed: " + url));
                        }
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
    }

    @Override
    public void loadWithPlaceholder(Context context, ImageView iv, String url, int radiusDp) {
        DiskCacheStrategy cacheStrategy = getCacheStrategy(url);
        // The radius is passed on as given in dp, with 0 as the third argument. No placeholder or
        // error drawable is set on this path.
        Transformation<Bitmap> transformation = new RoundedCornersTransformation(context, radiusDp, 0);
        Glide.with(context.getApplicationContext())
                .load(url)
                .transform(transformation)
                .diskCacheStrategy(cacheStrategy)
                .into(iv);
    }
}
