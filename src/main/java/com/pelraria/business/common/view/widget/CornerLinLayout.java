/*
 * LinearLayout that clips its own drawing to a rounded rectangle covering its full width and
 * height. The radius comes from the corner_radius attribute in dp and is converted to pixels once,
 * at construction. onDraw sets the clip before running the normal drawing.
 */
package com.pelraria.business.common.view.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.pelraria.business.R;

/**
 * 带圆角的LinearLayout
 *
 */

public class CornerLinLayout extends LinearLayout {

    private float radius = 12f;//圆角大小,默认12

    public CornerLinLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
        // ViewGroups skip onDraw by default. Clearing that flag is what lets the clip in onDraw
        // run.
        setWillNotDraw(false);
    }

    private void initAttributes(AttributeSet attrs) {
        if (attrs != null) {
            int []attr = {R.attr.corner_radius};

            TypedArray ta = getContext().obtainStyledAttributes(attrs, attr);
            float styledRadius = ta.getFloat(0, radius);
            ta.recycle();

            float density = Resources.getSystem().getDisplayMetrics().density;

            // Converts dp to pixels with the system display density plus a 0.5 offset. For
            // example, corner_radius 12 at density 3.0 gives 36.5 px.
            radius = 0.5f + styledRadius * density;
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of zero or below skips clipping entirely.
        if (radius > 0) {
            Path path = new Path();
            RectF rectF = new RectF(0, 0, getWidth(), getHeight());
            path.addRoundRect(rectF, radius, radius, Path.Direction.CW);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

    /**
     * The value is taken as pixels, with no density scaling, and is used from the next draw
     * onward.
     */
    public void setmRadius(float mRadius) {
        this.radius = mRadius;
    }
}
