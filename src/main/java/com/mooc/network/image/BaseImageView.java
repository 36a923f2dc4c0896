/*
 * ImageView subclass with only the attribute-set constructors, so it is built by layout inflation
 * or in code with a null AttributeSet; it adds no drawing of its own.
 */
package com.mooc.network.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Base of the image views the ad views draw into; images are set on it by the host's image loader.
 */
public class BaseImageView extends ImageView {

    public BaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
