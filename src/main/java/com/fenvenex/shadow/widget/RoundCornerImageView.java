/*
 * Clips an image to a rounded rectangle whose radius comes from the roundCornerRadius attribute.
 * From Lollipop on, it sets a view outline and turns on clipping to that outline. On older
 * versions it keeps a path, rebuilds it on each size change, and clips the canvas to it around the
 * normal drawing.
 */
package com.fenvenex.shadow.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.fenvenex.res.R;
import com.fenvenex.shadow.mediation.display.ImageViewTryCatch;

public class RoundCornerImageView extends ImageViewTryCatch {

    float cornerRadius;
    Path clipPath;

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super (context, attrs, defStyle);
        // getDimension returns the attribute in pixels as a float, and a missing attribute yields
        // 0, which gives square corners.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView, defStyle, 0);
        cornerRadius = a.getDimension(
                R.styleable.RoundCornerImageView_roundCornerRadius,
                0.0f
        );
        a.recycle();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setClipToOutline(true);
        } else {
            // The path exists only below Lollipop; onDraw and onSizeChanged branch on the same
            // version check, so they never touch it when it is null.
            clipPath = new Path();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.onDraw(canvas);
        } else {
            // Restoring to the saved count removes the clip once the image is drawn, so later
            // drawing on this canvas is not clipped.
            int save = canvas.save();
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
            canvas.restoreToCount(save);
        }
    }

    @Override
    protected void onSizeChanged(final int width, final int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The provider captures the current width and height, so a new one is set on each size
            // change, while cornerRadius is read whenever the outline is queried.
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, width, height, cornerRadius);
                }
            });
        } else {
            clipPath.reset();
            RectF rectF = new RectF(0, 0, width, height);
            clipPath.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CCW);
        }
    }
}
