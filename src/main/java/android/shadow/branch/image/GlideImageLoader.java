package android.shadow.branch.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.g_2;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.f;
import com.bumptech.glide.load.resource.a.b;
import com.bumptech.glide.request.a.c;
import com.bumptech.glide.request.b.g;
import com.pelraria.lib.common.image.RoundedCornersTransformation;
import com.songda.luckystep.R;
import com.fenvenex.shadow.base.ImageLoader;

/**
 * All three loads use the same gif-aware disk cache choice.
 */
public class GlideImageLoader implements ImageLoader {

    /**
     * URLs ending in ".gif" get SOURCE; all others, including null, get ALL. The check is
     * case-sensitive and sees query strings, so "a.GIF" and "a.gif?x=1" both get ALL.
     */
    public static DiskCacheStrategy getCacheStrategy(String url) {
        DiskCacheStrategy cacheStrategy = DiskCacheStrategy.ALL;
        if (url != null && url.endsWith(".gif")) {
            cacheStrategy = DiskCacheStrategy.SOURCE;
        }
        return cacheStrategy;
    }

    @Override
    public void load(Context context, ImageView iv, String url) {
        DiskCacheStrategy cacheStrategy = getCacheStrategy(url);
        g_2.b(context.getApplicationContext())
                .a(url)
                .a(R.drawable.adv_default_bg)
                .b(R.drawable.adv_default_bg)
                .a(cacheStrategy)
                .a(iv);
    }

    @Override
    public void loadBitmap(Context context, String url, final ImageCallback callback) {
        DiskCacheStrategy cacheStrategy = getCacheStrategy(url);
        g_2.b(context.getApplicationContext())
                .a(url)
                .a(cacheStrategy)
                .a(new g<b>() {
                    @Override
                    public void a(b resource, c transition) {
                        // The callback may be null; results are then not reported.
                        if (callback != null) {
                            callback.onLoaded(resource);
                        }
                    }

                    @Override
                    public void a(Exception e, Drawable errorDrawable) {
                        // The superclass handler runs first, then the callback gets the exception.
                        super.a(e, errorDrawable);
                        if (callback != null) {
                            callback.onFailed(e);
                        }
                    }
                });
    }

    @Override
    public void loadWithPlaceholder(Context context, ImageView iv, String url, int radiusDp) {
        // Unlike load, no default drawable is passed here.
        DiskCacheStrategy cacheStrategy = getCacheStrategy(url);
        f[] transformations = new f[]{new RoundedCornersTransformation(context, radiusDp, 0)};
        g_2.b(context.getApplicationContext())
                .a(url)
                .a(transformations)
                .a(cacheStrategy)
                .a(iv);
    }
}
