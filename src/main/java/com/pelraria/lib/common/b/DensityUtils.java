/*
 * Converts dp to pixels, rounding half up: 3 dp at density 1.5 is 4.5 and gives 5.
 */
package com.pelraria.lib.common.b;

import android.content.Context;

/**
 * 密度转换
 */
public class DensityUtils {
    /**
     * dp转px
     */
    public static int dpToPx(Context context, int dp){
        double px = dp * context.getResources().getDisplayMetrics().density;
        return (int) (px+0.5);
    }
}
