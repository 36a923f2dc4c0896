/*
 * Rounds the corners of an image by building an inverse round-rectangle path, which ClipPathView
 * then erases. That path covers everything outside the rounded rectangle. Radii start from the
 * cornerRadius style attribute, given in pixels, and setCornerRadius can replace them with dp
 * values converted through the shared environment. An optional width-to-height ratio makes the
 * height follow the width. The last size seen is kept so a radius change can rebuild the path at
 * once.
 */
package com.fenvenex.shadow.mediation.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.fenvenex.res.R;
import com.fenvenex.shadow.base.AppEnvironment;
import com.fenvenex.shadow.base.DelegatingEnvironment;

public class RoundImageView extends ClipPathView {

    private int topLeftRadius;
    private int topRightRadius;
    private int bottomLeftRadius;
    private int bottomRightRadius;
    private AppEnvironment converter = DelegatingEnvironment.getInstance();
    /**
     * Stays -1 until the first size change; setCornerRadius checks these fields to decide whether
     * a path can be rebuilt yet.
     */
    private int viewWidth = -1;
    private int viewHeight = -1;
    /**
     * A value of zero or less leaves the height spec untouched in onMeasure.
     */
    private float ratio = -1f;

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void updatePath(int w, int h) {
        if (clipPath == null) {
            clipPath = new Path();
        }
        clipPath.reset();
        RectF rectF = new RectF(0, 0, w, h);

        // Path.addRoundRect takes x/y radius pairs in the order top-left, top-right, bottom-right,
        // bottom-left; equal x and y values make each corner circular.
        float[] radius = new float[8];
        radius[0] = topLeftRadius;
        radius[1] = topLeftRadius;
        radius[2] = topRightRadius;
        radius[3] = topRightRadius;
        radius[4] = bottomRightRadius;
        radius[5] = bottomRightRadius;
        radius[6] = bottomLeftRadius;
        radius[7] = bottomLeftRadius;
        clipPath.addRoundRect(rectF,
                radius,
                Path.Direction.CW);
        // The inverse fill makes the path cover everything outside the rounded rectangle, which is
        // the region the parent's CLEAR paint erases.
        clipPath.setFillType(Path.FillType.INVERSE_WINDING);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to width divided by ratio and truncated to an int; for example,
        // width 300 px with ratio 1.5 gives an exact height of 200.
        int newHeight = ratio > 0 ? MeasureSpec.makeMeasureSpec((int) ((MeasureSpec.getSize(widthMeasureSpec) / ratio)), MeasureSpec.EXACTLY) : heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, newHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            // Remembered so that setCornerRadius can rebuild the path without waiting for another
            // size change.
            viewWidth = w;
            viewHeight = h;

            updatePath(w, h);
        }

    }

    public void setCornerRadius(float radius) {
        // The dp value is converted once, and all four corners get the same pixel radius.
        int pxRadius = converter.dpToPx(getContext(), radius);
        bottomLeftRadius = pxRadius;
        bottomRightRadius = pxRadius;
        topLeftRadius = pxRadius;
        topRightRadius = pxRadius;

        // Before the view has a size, onSizeChanged builds the path later, so only a view that
        // already has a size rebuilds and redraws here.
        if (viewWidth > 0 && viewHeight > 0) {
            updatePath(viewWidth, viewHeight);
            invalidate();
        }
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The style attribute is read as a pixel size, unlike the setters, which take dp.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        int defaultRadius = typedArray.getDimensionPixelSize(R.styleable.RoundImageView_cornerRadius, 0);
        topLeftRadius = defaultRadius;
        topRightRadius = defaultRadius;
        bottomLeftRadius = defaultRadius;
        bottomRightRadius = defaultRadius;
        typedArray.recycle();
    }

    /**
     * Expects at least four dp values in the order top-left, top-right, bottom-right, bottom-left;
     * fewer throws ArrayIndexOutOfBoundsException. Unlike the single-value overload, it neither
     * rebuilds the path nor redraws, so the new radii appear after the next size change.
     */
    public void setCornerRadius(float[] radius) {
        if (radius != null) {
            topLeftRadius = converter.dpToPx(getContext(), radius[0]);
            topRightRadius = converter.dpToPx(getContext(), radius[1]);
            bottomRightRadius = converter.dpToPx(getContext(), radius[2]);
            bottomLeftRadius = converter.dpToPx(getContext(), radius[3]);
        }

    }
}
