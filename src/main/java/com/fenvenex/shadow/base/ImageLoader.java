/*
 * Declares loading an image URL into an ImageView, with or without a placeholder resource, or
 * loading it as a Drawable delivered through ImageCallback as either loaded or failed.
 */
package com.fenvenex.shadow.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/** 图片加载器接口 */
public interface ImageLoader {
    /** 加载图片 */
    void load(Context context, ImageView imageView, String url);
    void loadWithPlaceholder(Context context, ImageView imageView, String url, int placeholderRes);
    void loadBitmap(Context context, String url, ImageCallback callback);
    
    interface ImageCallback {
        void onLoaded(android.graphics.drawable.Drawable drawable);
        void onFailed(Exception e);
    }
}
