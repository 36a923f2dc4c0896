/*
 * Draws the image into an offscreen layer and then paints a path over it with a CLEAR transfer
 * mode, which erases every pixel the path covers. Subclasses supply that path through updatePath.
 * onSizeChanged calls updatePath whenever the width or height differs from the previous size.
 * Until then clipPath stays null and nothing is erased.
 */
package com.fenvenex.shadow.mediation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import com.mooc.network.image.BaseImageView;

public abstract class ClipPathView extends BaseImageView {

    protected Path clipPath;
    protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public abstract void updatePath(int w, int h);

    private void initPaint() {
        // With CLEAR, drawPath sets the covered pixels to transparent instead of painting a color,
        // so the path marks the area to remove, not the area to keep.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing into a separate full-size layer limits the CLEAR erase to the pixels this view
        // has just drawn.
        canvas.saveLayerAlpha(0, 0, canvas.getWidth(), canvas.getHeight(),
                255, Canvas.MATRIX_SAVE_FLAG |
                        Canvas.CLIP_SAVE_FLAG |
                        Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                        Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                        Canvas.CLIP_TO_LAYER_SAVE_FLAG
        );

        super.onDraw(canvas);

        if (clipPath != null) {
            canvas.drawPath(clipPath, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            updatePath(w, h);
        }

    }

    public ClipPathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public ClipPathView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }
}
