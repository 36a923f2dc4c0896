package com.pelraria.business.utils;

import com.pelraria.business.App;

/**
 * dp px
 */

public class DensityUtil {

    /**
     * Read once at class load, so a later change to display density is not picked up.
     */
    private static float density = App.getContext().getResources().getDisplayMetrics().density;

    //字体的缩放
    private static float scaledDensity =
            App.getContext().getResources().getDisplayMetrics().scaledDensity;


    /**
     * Dp to px.
     *
     * @param dp the dp
     * @return the int
     */
    public static int dipToPx(int dp) {
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, which becomes 28.
        return (int) ((dp * density) + 0.5);
    }


}
