/*
 * Builds rounded GradientDrawables: one filled with a color, and one with a colored outline of the
 * given width. Radius and width are pixel values.
 */
package com.pelraria.lib.common.b;

import android.graphics.drawable.GradientDrawable;

public class ShapeUtils {
    /**
     * 创建一个填充色的圆角GradientDrawable
     */
    public static GradientDrawable createSolidDrawable(int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * 创建一个描边的圆角GradientDrawable
     */
    public static GradientDrawable createStrokeDrawable(int color, int radius, int width) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setStroke(width,color);
        return drawable;
    }
}
