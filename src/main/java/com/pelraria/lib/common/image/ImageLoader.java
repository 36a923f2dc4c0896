/*
 * Puts images into a Fresco SimpleDraweeView in three ways. A URI string can be set directly, or a
 * drawable resource can become the hierarchy's placeholder. A resource can also be loaded through
 * a new controller whose listener reports success or failure to the caller.
 */
package com.pelraria.lib.common.image;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.core.content.ContextCompat;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Loads images into Fresco views.
 */
public class ImageLoader {

    public interface LoadCallback {
        void onSuccess();

        void onFailure();
    }

    public static boolean isUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public static void load(String url, SimpleDraweeView view) {
        view.setImageURI(url);
    }

    /**
     * Shows a drawable resource (also an animated one, which is started).
     */
    public static void load(Context context, SimpleDraweeView view, int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        // The drawable goes in as the placeholder rather than through the pipeline, so it shows
        // without a load; Animatable ones, such as animation lists, are started here.
        view.getHierarchy().setPlaceholderImage(drawable);
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }

    /**
     * Plays a resource image (animations once through) and reports when it is shown or failed.
     */
    public static void loadResource(SimpleDraweeView view, int resId, int placeholderResId, final LoadCallback callback) {
        // 0 means no placeholder is set here, so the view keeps its current one.
        if (placeholderResId != 0) {
            view.getHierarchy().setPlaceholderImage(placeholderResId);
        }
        Uri uri = UriUtil.getUriForResourceId(resId);
        // Passing the view's old controller lets Fresco reuse it; autoplay starts animated images
        // as soon as they load.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .setOldController(view.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        // onFinalImageSet fires once the final image is on the view; the callback
                        // may be null.
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                })
                .build();
        view.setController(controller);
    }
}
