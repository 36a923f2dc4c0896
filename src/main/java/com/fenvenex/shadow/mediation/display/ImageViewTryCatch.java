package com.fenvenex.shadow.mediation.display;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that skips a frame instead of crashing when its drawable can't be drawn (for
 * example a recycled bitmap handed in by an ad SDK).
 */
public class ImageViewTryCatch extends ImageView {
    public ImageViewTryCatch(Context context) {
        super(context);
    }

    public ImageViewTryCatch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewTryCatch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (RuntimeException e) {
            // nothing drawn this frame
        }
    }
}
